package com.evnoren.evogamepad.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * ImageView that loads a URL through Volley's ImageLoader, then sets its height to match the
 * image's aspect ratio. The layout params must be RelativeLayout.LayoutParams.
 */
public class FeedImageView extends ImageView {
    /**
     * The URL of the network image to load
     */
    private String imageUrl;

    /**
     * Resource ID of the image to be used as a placeholder until the network image is loaded.
     */
    private int defaultImageResId;

    /**
     * Resource ID of the image to be used if the network response fails.
     */
    private int errorImageResId;

    /**
     * Local copy of the ImageLoader.
     */
    private ImageLoader imageLoader;

    /**
     * Current ImageContainer. (either in-flight or finished)
     */
    private ImageLoader.ImageContainer imageContainer;

    /**
     * Told of each error and each success; may be null.
     */
    private ResponseObserver responseObserver;

    public FeedImageView(Context context) {
        super(context);
    }

    public FeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the URL of the image that should be loaded into this view and starts loading it
     * if the view's bounds are known.
     *
     * NOTE: If applicable, {@link #setDefaultImageResId(int)} and
     * {@link #setErrorImageResId(int)} should be called prior to calling
     * this function.
     *
     * @param url The URL that should be loaded into this ImageView.
     * @param imageLoader ImageLoader that will be used to make the request.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        // imageLoader must be non-null whenever url is non-empty, since loadImage calls it without
        // a check.
        imageUrl = url;
        this.imageLoader = imageLoader;
        // The URL has potentially changed. See if we need to load it.
        loadImage(false);
    }

    /**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        defaultImageResId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        errorImageResId = errorImage;
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    private void loadImage(boolean isInLayoutPass) {
        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        int width = getWidth();
        int height = getHeight();
        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        boolean isFullyWrapContent = wrapWidth && wrapHeight;
        // With zero size the load waits. onLayout calls loadImage again once bounds exist.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(imageUrl)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            showDefaultImage();
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            // The same URL keeps the request in flight or already done; no second request is made.
            if (imageContainer.getRequestUrl().equals(imageUrl)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                imageContainer.cancelRequest();
                showDefaultImage();
            }
        }

        // The pre-existing content of this view didn't match the current URL. Load the new image
        // from the network.
        ImageLoader.ImageContainer newContainer = imageLoader.get(imageUrl,
                new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With errorImageResId 0, the current image stays.
                        if (errorImageResId != 0) {
                            setImageResource(errorImageResId);
                        }
                        if (responseObserver != null) {
                            responseObserver.onError();
                        }
                    }

                    // Volley's get() calls this at once with isImmediate true, passing either the
                    // cached bitmap or a null bitmap before the network result. So onSuccess can
                    // fire twice for one load.
                    @Override
                    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                        // If this was an immediate response that was delivered inside of a layout
                        // pass do not set the image immediately as it will trigger a requestLayout
                        // inside of a layout. Instead, defer setting the image by posting back to
                        // the main thread.
                        if (isImmediate && isInLayoutPass) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // Passing false makes the deferred call apply the image
                                    // instead of posting again.
                                    onResponse(response, false);
                                }
                            });
                            return;
                        }

                        if (response.getBitmap() != null) {
                            setImageBitmap(response.getBitmap());
                            int originalWidth = response.getBitmap().getWidth();
                            int originalHeight = response.getBitmap().getHeight();
                            adjustHeightToAspectRatio(originalWidth, originalHeight);
                        } else if (defaultImageResId != 0) {
                            // A null bitmap is the interim immediate reply; the default image
                            // shows until the real one arrives.
                            setImageResource(defaultImageResId);
                        }
                        if (responseObserver != null) {
                            responseObserver.onSuccess();
                        }
                    }
                });

        // update the ImageContainer to be the new bitmap container.
        imageContainer = newContainer;
    }

    private void adjustHeightToAspectRatio(int originalImageWidth, int originalImageHeight){
        // The cast runs before the size check, so a layout that is not a RelativeLayout throws
        // even for a zero-sized image.
        RelativeLayout.LayoutParams thumbnailParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // Also guards the division below.
        if (originalImageWidth == 0 || originalImageHeight == 0) {
            return;
        }
        int adviceWidth = this.getWidth();
        // Keeps the current width and scales the height, with integer truncation. Example: width
        // 600 and a 1200x800 image give 600*800/1200 = 400.
        int adviceHeight = adviceWidth * originalImageHeight / originalImageWidth;
        thumbnailParams.width = adviceWidth;
        thumbnailParams.height = adviceHeight;
        this.setLayoutParams(thumbnailParams);
    }

    private void showDefaultImage() {
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            // With no default image, the view is cleared.
            setImageBitmap(null);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            imageContainer.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout. Repeat calls for the same URL return early in loadImage.
        loadImage(true);
    }

    public void setResponseObserver(ResponseObserver observer) {
        responseObserver = observer;
    }

    public interface ResponseObserver {
        void onError();

        void onSuccess();
    }
}
