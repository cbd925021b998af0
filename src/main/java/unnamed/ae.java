/*
 * Abstract generic with three abstract methods that yield T: one with no arguments, one taking a
 * list of ad and one taking a list of names. A fourth, concrete method returns an empty list. The
 * nested Void subclass routes each of the three abstract methods to its own public helper, and
 * every helper returns null.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class ae<T> {

    @O0000Oo public abstract T O000000o();
    @O0000Oo public abstract T O000000o(List<ad> requests);
    @O0000Oo public abstract T O00000Oo(List<String> names);

    /**
     * Returns a new empty list on every call, even though it is declared to throw Exception.
     */
    @O00o00 public List<ad> O00000Oo() throws Exception {
        return new ArrayList<>();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static class O000000o extends ae<Void> {
        @Override public Void O000000o() {
            return O00000o0();
        }

        @Override public Void O000000o(List<ad> requests) {
            return O00000o0(requests);
        }

        @Override
        public Void O00000Oo(List<String> names) {
            return O00000o(names);
        }

        public Void O00000o(List<String> names){
            return null;
        }

        public Void O00000o0(List<ad> requests) {
            return null;
        }

        public Void O00000o0() {
            return null;
        }
    }
}
