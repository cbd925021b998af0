import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import com.android.tools.build.jetifier.processor.TransformationResult;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Runs Google's Jetifier (com.android.tools.build.jetifier:jetifier-processor, the library the Android Gradle
 * plugin uses for android.enableJetifier=true) over libraries built against the old support library:
 * rewrites android.support.* references in classes, layouts and manifests to androidx.*.
 * usage (single-file source launch): java -cp JETIFIER_CLASSPATH Jetify.java in1.aar out1.aar [in2 out2 ...]
 */
public class Jetify {
    public static void main(String[] args) {
        if (args.length == 0 || args.length % 2 != 0) {
            throw new IllegalArgumentException("usage: Jetify in out [in out ...]");
        }
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor4(config,
                false,  // reversedMode
                false,  // rewritingSupportLib
                true,   // useFallbackIfTypeIsMissing
                false,  // allowAmbiguousPackages
                false,  // stripSignatures
                null,   // dataBindingVersion
                TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        Set<FileMapping> files = new LinkedHashSet<>();
        for (int i = 0; i < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        TransformationResult result = processor.transform2(files, true, false);
        System.out.println("Jetify: " + files.size() + " libraries in, " + result.getNumberOfLibsModified() + " modified");
    }
}
