package com.tappx.ads;

import android.content.Context;

/**
 * Hands the public ad types their loaders, which ask the ad server through the request manager.
 */
public final class AdLoaderProvider {

    private static volatile AdLoaderProvider instance;

    private final Context context;

    private AdLoaderProvider(Context context) {
        this.context = context;
    }

    public static AdLoaderProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (AdLoaderProvider.class) {
                if (instance == null) {
                    instance = new AdLoaderProvider(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public AdLoader4 getAdLoader() {
        return new ServerAdLoader(new AdLoader3(StorageProvider.getInstance(context).getRequestManager(),
                new RequestCache(), new RequestBuilder(context), new Scheduler3(context)));
    }

    /**
     * Loads through the SDK's ad loader; its errors reach the listener as they are.
     */
    static final class ServerAdLoader implements AdLoader4, LoaderListener {

        private final AdLoader3 loader;
        private AdLoaderListener listener;

        ServerAdLoader(AdLoader3 loader) {
            this.loader = loader;
            loader.setListener(this);
        }

        @Override
        public void setListener(AdLoaderListener listener) {
            this.listener = listener;
        }

        @Override
        public void load(Context context, AdLoadRequest request) {
            loader.load(null, null, request.format, request.request);
        }

        @Override
        public void cancel() {
            loader.cancelPendingRequest();
        }

        @Override
        public void destroy() {
            loader.destroy();
        }

        /**
         * No presenter of the ad server's ads stands here, so an ad that came can't be shown.
         */
        @Override
        public void onSuccess(AdResponse response) {
            if (listener != null) {
                listener.onAdFailed(AdErrorCode.INTERNAL_ERROR);
            }
        }

        @Override
        public void onError(AdErrorCode errorCode) {
            if (listener != null) {
                listener.onAdFailed(errorCode);
            }
        }
    }
}
