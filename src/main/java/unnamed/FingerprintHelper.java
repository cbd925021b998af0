/*
 * Runs one fingerprint authentication through FingerprintManagerCompat and reports each outcome to
 * a FingerprintCallback. authenticate first checks for hardware and then for enrolled
 * fingerprints; if either is missing it calls onNotAvailable or onNotEnrolled and stops. Otherwise
 * it calls onStart and gives the system a callback that forwards errors, help, success and
 * failure. The manager and the cancellation signal live in static fields that each call replaces,
 * so cancelAuthentication acts only on the most recent request.
 */
package unnamed;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import android.content.Context;

public class FingerprintHelper
{
    private static CancellationSignal cancellationSignal;
    private static FingerprintManagerCompat authenticator;
    private FingerprintHelper(){}

    public static void authenticate(Context context,final FingerprintCallback callback)
    {
        authenticator=FingerprintManagerCompat.from(context);

        if(authenticator==null||!authenticator.isHardwareDetected())
        {
            if(callback!=null) callback.onNotAvailable();
            return;
        }

        if(!authenticator.hasEnrolledFingerprints())
        {
            if(callback!=null) callback.onNotEnrolled();
            return;
        }

        if(callback!=null) callback.onStart();

        // Each request gets a fresh signal, because the system will not start an authentication
        // with a signal that is already cancelled.
        cancellationSignal=new CancellationSignal();

        // With a null crypto object and flags 0, a success only confirms the user and binds no
        // key. Results arrive later, asynchronously, through the anonymous callback below.
        authenticator.authenticate(null,0,cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback()
        {
            /**
             * 认证错误回调
             * @param errMsgId
             * @param errString
             */
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString)
            {
                super.onAuthenticationError(errMsgId, errString);
                // Each override calls super first and then forwards to callback, but only when a
                // callback was given.
                if(callback!=null) callback.onError(errMsgId,errString);
            }

            /**
             * 认证信息回调
             * @param helpMsgId
             * @param helpString
             */
            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
            {
                super.onAuthenticationHelp(helpMsgId, helpString);
                if(callback!=null) callback.onHelp(helpMsgId,helpString);
            }

            /**
             * 认证成功回调
             * @param result
             */
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result)
            {
                super.onAuthenticationSucceeded(result);
                if(callback!=null) callback.onSucceeded(result);
            }

            /**
             * 认证失败回调
             */
            @Override
            public void onAuthenticationFailed()
            {
                super.onAuthenticationFailed();
                if(callback!=null) callback.onFailed();
            }

        },null);
    }

    public static void cancelAuthentication()
    {
        // Before the first authenticate there is nothing to cancel, and a signal that is already
        // cancelled is left alone.
        if(cancellationSignal==null) return;

        if(!cancellationSignal.isCanceled())
        {
            cancellationSignal.cancel();
        }
    }

    /**
     * Gives an empty body to every callback method, so a caller overrides only the events it cares
     * about.
     */
    public static abstract class FingerprintCallbackAdapter implements FingerprintCallback
    {
        @Override
        public void onNotAvailable(){}

        @Override
        public void onNotEnrolled(){}

        @Override
        public void onStart(){}

        @Override
        public void onError(int code,CharSequence message){}

        @Override
        public void onHelp(int helpId,CharSequence help){}

        @Override
        public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result){}

        @Override
        public void onFailed(){}
    }

    /**
     * A caller receives either onNotAvailable or onNotEnrolled before any attempt is made, or
     * onStart followed by the system's error, help, success and failure reports.
     */
    public interface FingerprintCallback
    {
        void onNotAvailable();

        void onNotEnrolled();

        void onStart();

        void onError(int code,CharSequence message);

        void onHelp(int helpId,CharSequence help);

        void onSucceeded(FingerprintManagerCompat.AuthenticationResult result);

        void onFailed();
    }
}
