/*
 * Two-outcome callback: onSuccess receives a value of type K and onFailure a value of type V.
 */
package unnamed;

public interface Callback<K, V> {
    void onSuccess(K data);
    void onFailure(V error);
}
