/*
 * Shows the details of one item passed in through the launching Intent, with a parallax header
 * image, a title that shrinks as the page scrolls, and a floating action button that either
 * launches the installed package or opens its store page. onCreate reads the flag and parcel
 * extras, fills the text views, loads the header and cover images through the shared Volley
 * request queue, and registers the activity as the scroll callback. Each scroll position then
 * drives onScrollChanged, which moves the overlay, image, title, button and toolbar, and calls
 * collapseHeader or expandHeader to hide or show the button.
 */
package com.evnoren.evogamepad.activities;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.d.BitmapLruCache;
import com.evnoren.evogamepad.d.VolleyManager;
import com.evnoren.evogamepad.models.Item;
import com.evnoren.evogamepad.models.ParcelableCategoryItem;
import com.evnoren.evogamepad.models.ParcelableFeaturedItem;
import com.evnoren.evogamepad.models.ParcelablePopularItem;
import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.melnykov.fab.FloatingActionButton;

public class DetailsActivity extends AppCompatActivity implements
        ObservableScrollViewCallbacks {
    Item item;
    private ImageView image;
    private TextView sizeView;
    private FloatingActionButton fab;
    /**
     * Gap in pixels between the button's right edge and the overlay's right edge, read near the
     * end of onCreate.
     */
    private int marginStandard;
    /**
     * Toast text shown on every button click, chosen in onCreate from isInstalled.
     */
    private String redirectText;
    /**
     * Tracks the button's target scale so that an animation starts only on a real change; starts
     * false to match the scale of 0 set in onCreate.
     */
    private boolean fabVisible;
    private TextView desc;
    private TextView title;
    private TextView downloads;
    private TextView stars;
    private TextView intro;
    private TextView gprice;
    /**
     * From the "isInstalled" extra; picks the play icon and the launch path instead of the add
     * icon and the store path.
     */
    boolean isInstalled;
    private View toolbarView;
    private View overlay;
    private ObservableScrollView scrollView;
    private SystemBarTintManager systemBarTint;
    /**
     * The three flags say which parcel type the "parcelItem" extra holds; onCreate checks
     * featured, then category, then popular, and uses only the first that is true.
     */
    boolean isFeatured;
    boolean isCategory;
    boolean isPopular;
    /**
     * Pixel heights read in onCreate before the scroll callback is registered, so onScrollChanged
     * never sees them at zero.
     */
    private int flexibleSpaceImageHeight;
    private int showFabOffset;
    private int actionBarSize;
    private int primaryColor;
    /**
     * When true, the toolbar stays pinned and only its background switches between transparent and
     * solid; when false, the toolbar scrolls away with the content.
     */
    private boolean transparentToolbar = true;
    /**
     * Upper bound on the title's extra scale, so the title grows to at most 1.3 times its size.
     */
    private float parallaxFactor = 0.3f;

    /**
     * Hides the button with a 200 ms scale-down and makes the title white on a transparent
     * background; only the animation is guarded by fabVisible, and the title change runs on every
     * call.
     */
    private void collapseHeader() {
        if (fabVisible) {
            // Cancels any running show animation first, so that it does not keep growing the
            // button while the hide runs.
            ViewPropertyAnimator.animate(fab).cancel();
            ViewPropertyAnimator.animate(fab).scaleX(0).scaleY(0).setDuration(200).start();
            fabVisible = false;
        }

        title.setTextColor(getResources().getColor(R.color.colorWhite));
        title.setBackgroundColor(getResources().getColor(R.color.transparent));

    }

    private void openInPlayStore(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Sets or clears the translucent status and navigation bits together in the window attributes;
     * these flags exist from KitKat on, so callers check the SDK version first.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatusBar(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Scales the button back to full size and puts the gradient drawable behind the title; the
     * pre-Jelly Bean branch uses setBackgroundDrawable because setBackground arrived in API 16.
     */
    private void expandHeader() {
        if (!fabVisible) {
            ViewPropertyAnimator.animate(fab).cancel();
            ViewPropertyAnimator.animate(fab).scaleX(1).scaleY(1).setDuration(200).start();
            fabVisible = true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            title.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.gradient));
        } else {
            title.setBackground(getResources().getDrawable(R.drawable.gradient));
        }
    }


    /**
     * Required by the scroll callback interface; nothing happens on up or cancel.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Every header view is placed from scrollY alone. Example: header 240, action bar 56, so
     * flexibleRange is 184; at scrollY 92 the overlay alpha is 92/184 = 0.5 and the scale is 1 +
     * min(0.5, 0.3) = 1.3. The scale stays 1.3 until scrollY passes about 129 and reaches 1.0 at
     * scrollY 184.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        // Translate overlay and image
        float flexibleRange = flexibleSpaceImageHeight - actionBarSize;
        int minOverlayTransitionY = actionBarSize - overlay.getHeight();
        // The overlay moves up with the content, but no further than leaves actionBarSize of it on
        // screen; the lower bound is negative whenever the overlay is taller than the action bar.
        ViewHelper.setTranslationY(overlay, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
        // The image moves at half the scroll speed for the parallax effect, with the same clamp;
        // the integer division drops an odd half pixel.
        ViewHelper.setTranslationY(image, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));
        // Change alpha of overlay
        ViewHelper.setAlpha(overlay, ScrollUtils.getFloat(scrollY / flexibleRange, 0, 1));
        // Scale title text
        float scale = 1 + ScrollUtils.getFloat((flexibleRange - scrollY) / flexibleRange, 0, parallaxFactor);
        // A top-left pivot makes the title grow right and down from its corner, so its left edge
        // stays aligned while scaling.
        ViewHelper.setPivotX(title,0);
        ViewHelper.setPivotY(title,0);
        ViewHelper.setScaleX(title,scale);
        ViewHelper.setScaleY(title,scale);
        // Places the scaled title just above the header's bottom edge: with header 240, title
        // height 40 and scale 1.3 this gives 240 - 52 = 188, then the scroll is subtracted.
        int maxTitleTranslationY = (int) (flexibleSpaceImageHeight - (title.getHeight() * scale));
        int titleTranslationY = maxTitleTranslationY - scrollY;
        if (transparentToolbar) {
            // Clamping at 0 pins the title under the top edge once the header has scrolled away;
            // without the transparent toolbar the title keeps moving off screen.
            titleTranslationY = Math.max(0, titleTranslationY);
            ViewHelper.setTranslationY(title,titleTranslationY);
        } else {
            ViewHelper.setTranslationY(title,titleTranslationY);
        }

        // The button is centred on the header's bottom edge: with a 56 pixel button this is 240 -
        // 28 = 212. The next value follows that edge upward and is clamped between 56 - 28 = 28
        // and 212.
        int maxFabTranslationY = flexibleSpaceImageHeight - fab.getHeight() / 2;
        float fabTranslationY = ScrollUtils.getFloat(flexibleSpaceImageHeight + (-scrollY) - fab.getHeight() / 2,
                actionBarSize- fab.getHeight() / 2,
                maxFabTranslationY);
        // Before Honeycomb the button is placed through layout margins and a relayout; later
        // versions use translation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fab.getLayoutParams();
            lp.leftMargin = overlay.getWidth() - marginStandard - fab.getWidth();
            lp.topMargin = (int) fabTranslationY;
            fab.requestLayout();
        } else {
            // Puts the button's right edge marginStandard in from the overlay's right edge.
            ViewHelper.setTranslationX(fab,overlay.getWidth() - marginStandard - fab.getWidth());
            ViewHelper.setTranslationY(fab,fabTranslationY);
        }
        // Show/hide FAB
        if (fabTranslationY < showFabOffset) {
            // The button hides once its top offset drops below showFabOffset and reappears when it
            // moves back down past it.
            collapseHeader();
        } else {
            expandHeader();
        }
        if (transparentToolbar) {
            // The toolbar turns solid primary colour once the header's bottom (240 - scrollY)
            // reaches the action bar, at scrollY 184 in the example, and turns transparent again
            // below that; there is no gradual fade.
            if ((-scrollY + flexibleSpaceImageHeight) <= actionBarSize) {
                toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(1, primaryColor));
            } else {
                toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, primaryColor));
            }
        } else {
            // In the scrolling-toolbar mode the toolbar stays put until the scroll passes the
            // header height, then moves up by the whole scrollY.
            if (scrollY < flexibleSpaceImageHeight) {
                ViewHelper.setTranslationY(toolbarView,0);
            } else {
                ViewHelper.setTranslationY(toolbarView,-scrollY);
            }
        }

    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels, and returns -1 when it has no
     * dimension value.
     */
    protected int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        int actionBarHeight = -1;
        int[] abSzAttr = new int[]{R.attr.actionBarSize};
        // noinspection ResourceType
        TypedArray ta = obtainStyledAttributes(tv.data, abSzAttr);
        try {
            actionBarHeight = ta.getDimensionPixelSize(0, -1);
        } finally {
            // Recycling in finally returns the TypedArray even if the read throws.
            ta.recycle();
        }
        return actionBarHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Translucent bars exist only from KitKat on; the tint manager then paints the primary
        // dark colour behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBar(true);
        }
        systemBarTint = new SystemBarTintManager(this);
        systemBarTint.setStatusBarTintEnabled(true);
        systemBarTint.setNavigationBarTintEnabled(true);
        systemBarTint.setTintColor(getResources().getColor(
                R.color.colorPrimaryDark));

        // Set the toolbar as the action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent i = getIntent();
        isCategory = i.getBooleanExtra("isCategory", false);
        isFeatured = i.getBooleanExtra("isFeatured", false);
        isPopular = i.getBooleanExtra("isPopular", false);
        isInstalled = i.getBooleanExtra("isInstalled", false);
        // If no flag is true, or the matching parcel is missing, item stays null.
        if (isFeatured) {
            ParcelableFeaturedItem parcelableFeaturedItem = i.getParcelableExtra("parcelItem");
            if (parcelableFeaturedItem != null)
                this.item = parcelableFeaturedItem.getmFeaturedItem();
        } else if (isCategory) {
            ParcelableCategoryItem parcelableCategoryItem = i.getParcelableExtra("parcelItem");
            if (parcelableCategoryItem != null)
                item = parcelableCategoryItem.getmCategoryItem();
        } else if (isPopular) {
            ParcelablePopularItem parcelablePopularItem = i.getParcelableExtra("parcelItem");
            if (parcelablePopularItem != null)
                item = parcelablePopularItem.getmPopularItem();
        }
        // Leaves with a toast when there is no item; the return stops the rest of onCreate from
        // reading the null item.
        if (item == null) {
            Toast.makeText(getApplicationContext(), "No Information available.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        showFabOffset = getResources().getDimensionPixelSize(R.dimen.flexible_space_show_fab_offset);
        actionBarSize = getActionBarHeight();
        primaryColor = getResources().getColor(R.color.colorPrimary);
        desc = (TextView) findViewById(R.id.desc);
        title = (TextView) findViewById(R.id.title);
        downloads = (TextView) findViewById(R.id.downloads);
        stars = (TextView) findViewById(R.id.stars);
        intro = (TextView) findViewById(R.id.intro);
        gprice = (TextView) findViewById(R.id.gprice);
        sizeView = (TextView) findViewById(R.id.size);
        // Marks both views as selected, which a TextView needs before its marquee ellipsis will
        // scroll.
        sizeView.setSelected(true);
        downloads.setSelected(true);
        if (item != null) {
            desc.setText(Html.fromHtml(item.getDescription()));
            title.setText(Html.fromHtml(item.getName()));
            downloads.setText(item.getInstalls().toUpperCase());
            stars.setText(item.getRated());
            sizeView.setText(item.getSize());
            gprice.setText(item.getPrice());
            intro.setText(Html.fromHtml(item.getAuthor()));
        }
        toolbarView = findViewById(R.id.toolbar);
        // In the scrolling-toolbar mode the toolbar starts transparent; in the pinned mode
        // onScrollChanged sets its background.
        if (!transparentToolbar) {
            toolbarView.setBackgroundColor(Color.TRANSPARENT);

        }
        image = (ImageView) findViewById(R.id.image);
        overlay = findViewById(R.id.overlay);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        final CardView cardView = (CardView) findViewById(R.id.card_view);
        // The card is white in landscape and light grey (236, 236, 236) in portrait.
        int orientation = getResources().getConfiguration().orientation;
        boolean isInLandscape=false;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isInLandscape=true;
        }
        if (isInLandscape) {
            cardView.setCardBackgroundColor(Color.WHITE);
        } else {
            cardView.setCardBackgroundColor(Color.rgb(236, 236, 236));
        }

        String url = "https://api.example/egpapp/appsimages/" + item.getScreenshot0();
        Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
        // A response already in the request queue's cache is decoded straight from its bytes,
        // skipping the image loader; otherwise the loader fetches it and shows gcm_logo on error.
        Cache.Entry entry = cache.get(url);
        if (entry != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
            image.setImageBitmap(bitmap);
        } else {
            VolleyManager.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    image.setImageResource(R.drawable.gcm_logo);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley's ImageLoader first calls back with isImmediate true and a null
                    // bitmap when the image is not in memory, which clears the view until the real
                    // bitmap arrives.
                    Bitmap bitmap = response.getBitmap();
                    image.setImageBitmap(bitmap);
                }
            });
        }

        // The cover image goes through a new ImageLoader built on the shared queue and the
        // BitmapLruCache; it shows gcm_logo while loading and the star drawable on error.
        BitmapLruCache bitmapLruCache = VolleyManager.getInstance().getBitmapLruCache();
        ImageLoader imageLoader = new ImageLoader(VolleyManager.getInstance().getRequestQueue(),
                bitmapLruCache);
        NetworkImageView mposter = (NetworkImageView) findViewById(R.id.imagemini);
        mposter.setImageUrl("https://api.example/egpapp/appsimages/" + item.getCoverImage(), imageLoader);
        mposter.setDefaultImageResId(R.drawable.gcm_logo);
        mposter.setErrorImageResId(R.drawable.star);
        // Clears the action bar title so that only the large title view shows the name.
        setTitle(null);
        redirectText = "Redirecting...";
        if (isInstalled) {
            fab.setImageResource(android.R.drawable.ic_media_play);
            redirectText = getResources().getString(R.string.redirect_game);

        } else {
            fab.setImageResource(R.drawable.ic_add_white_24dp);
            redirectText = getResources().getString(R.string.redirect_store);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast shows before the redirect is tried, whether or not it succeeds.
                Toast.makeText(DetailsActivity.this, redirectText, Toast.LENGTH_SHORT).show();
                if (isInstalled) {
                    PackageManager manager = getPackageManager();
                    // Null when the package has no launcher activity or is gone.
                    Intent launch = manager.getLaunchIntentForPackage(item.getPackageName());
                    if (launch != null)
                        startActivity(launch);
                } else {
                    // Catches the case where no installed app handles the market URI.
                    try {
                        openInPlayStore(item.getPackageName());
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(
                                getApplicationContext(),
                                "Play Store not Installed",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        marginStandard = getResources().getDimensionPixelSize(R.dimen.margin_standard);
        // The button starts hidden, matching fabVisible false; the first onScrollChanged decides
        // whether to show it.
        ViewHelper.setScaleX(fab,0);
        ViewHelper.setScaleY(fab,0);
        // After layout, when the views have real heights, a one-pixel scroll is a real change from
        // position 0, so it fires onScrollChanged and every header view gets its starting place.
        ScrollUtils.addOnGlobalLayoutListener(scrollView, new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 1);
            }
        });
    }

    /**
     * Required by the scroll callback interface; nothing happens on a down event.
     */
    @Override
    public void onDownMotionEvent() {

    }


}
