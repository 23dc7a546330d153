/*
 * Shows a three-page introduction on the first launch and otherwise sends the user straight to
 * LoginActivity. onCreate checks the AppPreferences first-launch flag, then fills a ViewPager from
 * pageLayouts and attaches a listener that redraws the dot indicator and relabels the buttons on
 * each page change. Both buttons lead to goToLogin, which clears the flag so the introduction is
 * skipped on later launches. pageLayouts must be assigned before updateDots runs or the adapter is
 * set, because both read its length.
 */
package com.alvifen.passwordmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvifen.passwordmanager.Authentication.LoginActivity;

/*
This activity is for "Welcome" screen that shows first time at installation. Contains view pager with
3 different pages to introduce the application. AppPreferences class checks whether the application
is first time started or not with getIsFirstTimeLaunch method.
 */
public class WelcomeActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private Button skipButton, nextButton;
    private TextView[] dots;
    private WelcomePagerAdapter pagerAdapter;
    private int[] pageLayouts;
    private AppPreferences preferences;

    /*
    Rebuilds the dots at the bottom of the page, one for each page, and highlights the dot of the
    selected page with the active colour.
     */
    private void updateDots(int currentPage) {
        // A new array is built on every call, one dot per page layout.
        dots = new TextView[pageLayouts.length];

        // Both colour arrays are indexed by page number, so each page has its own active and
        // inactive colour. They need at least as many entries as pageLayouts.
        int activeDotColors[] = getResources().getIntArray(R.array.dotsActiveColors);
        int inactiveDotColors[] = getResources().getIntArray(R.array.dotsInactiveColors);

        // Old dots are removed first; without this, every page change would append another row of
        // dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(inactiveDotColors[currentPage]);
            dotsLayout.addView(dots[i]);
        }
        // Guards against an empty pageLayouts, where dots[currentPage] would be out of range.
        if (dots.length > 0) {
            dots[currentPage].setTextColor(activeDotColors[currentPage]);
        }
    }

    /**
     * Adds the given offset to the pager's current item. Callers pass 1 to get the next index. On
     * the third page (index 2) this gives 3, which equals the page count.
     */
    private int getNextPageIndex(int currentPage) {
        return viewPager.getCurrentItem() + currentPage;
    }

    //ViewPager listener for checking the page number and setting visibilities of the buttons according to that page number
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {}

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            // With three layouts, only index 2 shows the close label and hides the skip button.
            if (position == pageLayouts.length - 1) {
                nextButton.setText(getString(R.string.ws_button_close));
                skipButton.setVisibility(View.GONE);
            } else {
                nextButton.setText(getString(R.string.ws_button_next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    };

    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void goToLogin() {
        // Clearing the flag before leaving makes the first-launch check in onCreate send the user
        // to login next time.
        preferences.setIsFirstTimeLaunch(false);
        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);

        // Returning users skip the introduction and go straight to login.
        if (!preferences.getIsFirstTimeLaunch()) {
            goToLogin();
            finish();
        }

        // Lets the layout extend under the status bar. The transparent status bar set by
        // makeStatusBarTransparent reveals the content behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.viewPager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.button_skip);
        nextButton = findViewById(R.id.button_next);

        //Arrays that contains our 3 pages for swiping
        pageLayouts = new int[]{R.layout.welcome_field,
                                R.layout.welcome_generate,
                                R.layout.welcome_manage};

        // The page listener is attached only afterwards, so the dots for the first page are drawn
        // here.
        updateDots(0);
        makeStatusBarTransparent();
        pagerAdapter = new WelcomePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);


        //Button that terminates the WelcomeActivity and starts the LoginActivity directly
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });

        //Button that switches viewPager pages, terminates the activity and opens LoginActivity
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPageIndex = getNextPageIndex(1);
                // Example: from index 1, the next index is 2, which is less than 3, so the pager
                // moves. From index 2, the next index is 3 and the button opens login instead.
                if (currentPageIndex < pageLayouts.length) {
                    viewPager.setCurrentItem(currentPageIndex);
                } else {
                    goToLogin();
                }
            }
        });
    }

    //Custom adapter class for ViewPager
    public class WelcomePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The view is inflated with attachToRoot false and then added by hand, because the
            // adapter itself must add the page to the container.
            View view = inflater.inflate(pageLayouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return pageLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view as its key, so a reference check matches a
            // view to its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the page view that the pager no longer keeps, the reverse of the addView in
            // instantiateItem.
            container.removeView(view);
        }
    }
}
