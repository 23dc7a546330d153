/*
 * Shows a dialog with five tabbed icon grids and copies the tapped icon onto a set of image views
 * in the host activity. onCreateDialog keeps the dialog, onCreateView wires a ViewPager to
 * IconPagerAdapter, and each onPageScrolled callback rebuilds the grid of the page at that
 * position through populateIconGrid. Every grid icon gets a view id made of its group's base (200,
 * 300, 400, 500 or 600) plus its array index, and its FontAwesome.Icon as its tag. onClick turns
 * the id back into a group and index, redraws that icon into nine activity views, copies the tag
 * onto them and dismisses the dialog.
 */
package com.alvifen.passwordmanager;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alvifen.passwordmanager.fragments.FifthTabFragment;
import com.alvifen.passwordmanager.fragments.FirstTabFragment;
import com.alvifen.passwordmanager.fragments.FourthTabFragment;
import com.alvifen.passwordmanager.fragments.SecondTabFragment;
import com.alvifen.passwordmanager.fragments.ThirdTabFragment;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import de.hdodenhof.circleimageview.CircleImageView;

import static com.mikepenz.fontawesome_typeface_library.FontAwesome.Icon.*;

public class IconPickerFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Dialog returned by onCreateDialog; populateIconGrid searches it for the grid containers, and
     * onClick and the dismiss button close it, so those must run only after onCreateDialog has set
     * it.
     */
    private Dialog dialog;
    /**
     * Horizontal space in dp taken off the screen width; onCreateView subtracts it from the pager
     * width and populateIconGrid from the width it fills with icons, so both work from the same
     * usable width.
     */
    private static int gridPaddingDp = 50;

    /**
     * Social group, pager position 0, base id 300; onClick reads this array at view id minus 300,
     * so reordering changes which icon an id selects. Its 59 entries give ids 300 to 358, below
     * the next base of 400.
     */
    private FontAwesome.Icon[] socialIcons = {faw_500px,
            faw_amazon,
            faw_android,
            faw_apple,
            faw_bitbucket,
            faw_chrome,
            faw_codepen,
            faw_delicious,
            faw_deviantart,
            faw_dropbox,
            faw_drupal,
            faw_edge,
            faw_facebook_f,
            faw_firefox,
            faw_flickr,
            faw_foursquare,
            faw_get_pocket,
            faw_git,
            faw_github,
            faw_google,
            faw_google_plus_g,
            faw_google_wallet,
            faw_imdb,
            faw_instagram,
            faw_linkedin_in,
            faw_linux,
            faw_medium_m,
            faw_odnoklassniki,
            faw_opera,
            faw_pinterest_p,
            faw_quora,
            faw_reddit_alien,
            faw_safari,
            faw_skype,
            faw_slack_hash,
            faw_slideshare,
            faw_snapchat_ghost,
            faw_soundcloud,
            faw_spotify,
            faw_stack_exchange,
            faw_stack_overflow,
            faw_steam_symbol,
            faw_stumbleupon,
            faw_telegram_plane,
            faw_tencent_weibo,
            faw_trello,
            faw_tripadvisor,
            faw_tumblr,
            faw_twitch,
            faw_twitter,
            faw_vimeo_v,
            faw_vk,
            faw_whatsapp,
            faw_wikipedia_w,
            faw_windows,
            faw_wordpress_simple,
            faw_yahoo,
            faw_yelp,
            faw_youtube};

    /**
     * Device group, pager position 1, base id 500; 21 entries give ids 500 to 520.
     */
    private FontAwesome.Icon[] deviceIcons = {faw_android,
            faw_apple,
            faw_bluetooth_b,
            faw_camera,
            faw_code,
            faw_cloud,
            faw_database,
            faw_desktop,
            faw_envelope,
            faw_fax,
            faw_hdd,
            faw_gamepad,
            faw_laptop,
            faw_mobile,
            faw_print,
            faw_server,
            faw_tablet_alt,
            faw_tv,
            faw_video,
            faw_wifi,
            faw_windows};

    /**
     * Money group, pager position 3, base id 200; 22 entries give ids 200 to 221, below the social
     * base of 300.
     */
    private FontAwesome.Icon[] moneyIcons = {faw_university,
            faw_credit_card,
            faw_cc_amex,
            faw_cc_diners_club,
            faw_cc_discover,
            faw_cc_jcb,
            faw_cc_mastercard,
            faw_cc_stripe,
            faw_cc_visa,
            faw_cc_paypal,
            faw_money_bill_alt2,
            faw_btc,
            faw_dollar_sign,
            faw_euro_sign,
            faw_pound_sign,
            faw_gg,
            faw_shekel_sign,
            faw_yen_sign,
            faw_won_sign,
            faw_ruble_sign,
            faw_rupee_sign,
            faw_lira_sign};

    /**
     * Transport group, pager position 4, base id 600; 10 entries give ids 600 to 609.
     */
    private FontAwesome.Icon[] transportIcons = {faw_bicycle,
            faw_bus,
            faw_car,
            faw_motorcycle,
            faw_plane,
            faw_ship,
            faw_subway,
            faw_taxi,
            faw_train,
            faw_truck};

    /**
     * Misc group, pager position 2, base id 400; 25 entries give ids 400 to 424.
     */
    private FontAwesome.Icon[] miscIcons = {faw_address_book,
            faw_id_card,
            faw_book,
            faw_certificate,
            faw_eye,
            faw_film,
            faw_folder,
            faw_cog,
            faw_futbol2,
            faw_gift,
            faw_globe,
            faw_handshake,
            faw_heart,
            faw_history,
            faw_home,
            faw_bed,
            faw_info,
            faw_female,
            faw_male,
            faw_map,
            faw_paw,
            faw_qrcode,
            faw_quote_left,
            faw_retweet,
            faw_rss};

    /**
     * Rebuilds one tab's grid as horizontal rows of circular icon views. startingId picks both the
     * container and the id base, so it must be one of the five bases handled below; any other
     * value leaves the container null. The icons per row come from the screen width in dp, and
     * every icon is wired to this fragment's onClick.
     */
    public void populateIconGrid(FontAwesome.Icon[] icons, int startingId){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        LinearLayout iconGridRow = null;

        // Base ids map to containers: 300 social, 500 device, 400 misc, 200 money, 600 transport,
        // matching the bases onPageScrolled passes.
        if(startingId == 300)
            iconGridRow = dialog.findViewById(R.id.socialIconsGrid);
        else if(startingId == 500)
            iconGridRow = dialog.findViewById(R.id.deviceIconsGrid);
        else if(startingId == 400)
            iconGridRow = dialog.findViewById(R.id.miscIconsGrid);
        else if(startingId == 200)
            iconGridRow = dialog.findViewById(R.id.moneyIconsGrid);
        else if(startingId == 600)
            iconGridRow = dialog.findViewById(R.id.transportIconsGrid);

        // onPageScrolled calls this many times during one swipe, so old rows are dropped first;
        // otherwise each call would append another copy of the grid.
        if(iconGridRow.getChildCount() > 0){
            iconGridRow.removeAllViews();
        }
        // 16 dp of top and bottom padding converted to pixels; at density 3 that is 48 px.
        iconGridRow.setPadding(0,(int)(16*displayMetrics.density),0,(int)(16*displayMetrics.density));

        // 12 dp on every side of each icon; with the 44 dp icon size each icon takes 44 + 12 + 12
        // = 68 dp across, the divisor used two lines below.
        int margin = (int)(12*displayMetrics.density);
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density - gridPaddingDp;
        // Icons that fit in one row, truncated to an int in the inner loop. Example: 1080 px at
        // density 3 is 360 dp, minus 50 is 310 dp, and 310 / 68 is about 4.56, so each row holds 4
        // icons.
        double numIconsHorizontal = dpWidth / 68.0F;
        int i = 0;

        // i walks the whole array while the inner loop fills one row at a time, and the inner
        // break ends the last, shorter row: 10 transport icons at 4 per row give rows of 4, 4 and
        // 2. An empty array adds no rows.
        while(icons.length != i){
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            for(int j=0; j< (int)numIconsHorizontal;j++,i++){
                if(icons.length == i) break;
                CircleImageView img = new CircleImageView(getContext());
                img.setImageDrawable(new IconicsDrawable(getContext())
                        .icon(icons[i])
                        .color(Color.WHITE)
                        .paddingDp(5)
                        .backgroundColor(getResources().getColor(R.color.colorPrimary))
                        .sizeDp(44));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin,margin,margin,margin);
                img.setLayoutParams(params);
                //The icon id is the starting id of its group (ex. social -> 3xx) + the icon index (ex. 5th social icon, id = 304)
                img.setId(startingId+ i);
                img.setOnClickListener(this);
                // The tag carries the FontAwesome.Icon itself; onClick copies it onto the
                // activity's views so the chosen icon travels with them.
                img.setTag(icons[i]);
                row.addView(img);
            }
            iconGridRow.addView(row);
        }

    }

    /**
     * Supplies the five pager tabs; positions 0 to 4 line up with the page titles and with the
     * grids onPageScrolled fills: social, device, misc, money, transport.
     */
    public class IconPagerAdapter extends FragmentPagerAdapter {

        public IconPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            //Tab count
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getResources().getString(R.string.social_icon_title);
                case 1:
                    return getResources().getString(R.string.device_icon_title);
                case 2:
                    return getResources().getString(R.string.misc_icon_title);
                case 3:
                    return getResources().getString(R.string.icon_money);
                case 4:
                    return getResources().getString(R.string.transport_icon_title);
            }
            // Positions outside 0 to 4 get no title; getCount keeps the pager within that range.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            Log.i("asfsafsa", "getItem: "+String.valueOf(position));
            // A new tab fragment is made for each position: 0 gets SecondTabFragment, 1
            // FourthTabFragment, 2 ThirdTabFragment, 3 FirstTabFragment, 4 FifthTabFragment. The
            // grid itself is found by container id in the dialog, not through the fragment
            // returned here.
            switch (position){
                case 0:
                    return new SecondTabFragment();
                case 1:
                    return new FourthTabFragment();
                case 2:
                    return new ThirdTabFragment();
                case 3:
                    return new FirstTabFragment();
                case 4:
                    return new FifthTabFragment();
            }
            return null;
        }
    }

    /**
     * Handles a tap on a grid icon. The id ranges are tested from the highest base down, so each
     * branch sees only its own group: id 304 fails the 600, 500 and 400 tests, passes 300, and
     * draws socialIcons[4]. The icon is drawn at 36 dp into all nine views, each view also gets
     * the icon as its tag, and the dialog closes.
     */
    @Override
    public void onClick(View v) {
        Log.w("ANDROID DYNAMIC VIEWS:","View Id: "+v.getId());
        // The nine target views are looked up in the host activity on every tap, not in the
        // dialog.
        CircleImageView circularBackgroundImage = getActivity().findViewById(R.id.circularBackgroundImage);
        CircleImageView selectedImgCircularCardSecond = getActivity().findViewById(R.id.selectedImgCircularCardSecond);
        CircleImageView circularBackgroundImage2 = getActivity().findViewById(R.id.circularBackgroundImage2);
        CircleImageView selectedImgCircularCard = getActivity().findViewById(R.id.selectedImgCircularCard);
        CircleImageView selectedImgCircularAddRecord = getActivity().findViewById(R.id.selectedImgCircularAddRecord);
        CircleImageView circularBackgroundImagePopup = getActivity().findViewById(R.id.circularBackgroundImagePopup);
        CircleImageView selectedImgCircularAddRecord2 = getActivity().findViewById(R.id.selectedImgCircularAddRecord2);
        CircleImageView selectedImgCircularCardPopup = getActivity().findViewById(R.id.selectedImgCircularCardPopup);
        CircleImageView circularBackgroundImage2Popup = getActivity().findViewById(R.id.circularBackgroundImage2Popup);
        // Every branch builds the same drawable style; only the source array differs, indexed by
        // the id minus that branch's base.
        if(600 <= v.getId()){
            IconicsDrawable iconicsDrawable = new IconicsDrawable(getContext())
                    .icon(transportIcons[v.getId()-600])
                    .color(Color.WHITE)
                    .paddingDp(5)
                    .backgroundColor(getResources().getColor(R.color.colorPrimary))
                    .sizeDp(36);
            circularBackgroundImage.setImageDrawable(iconicsDrawable);
            selectedImgCircularCardSecond.setImageDrawable(iconicsDrawable);
            circularBackgroundImage2.setImageDrawable(iconicsDrawable);
            selectedImgCircularCard.setImageDrawable(iconicsDrawable);
            selectedImgCircularAddRecord.setImageDrawable(iconicsDrawable);
            circularBackgroundImagePopup.setImageDrawable(iconicsDrawable);
            selectedImgCircularAddRecord2.setImageDrawable(iconicsDrawable);
            selectedImgCircularCardPopup.setImageDrawable(iconicsDrawable);
            circularBackgroundImage2Popup.setImageDrawable(iconicsDrawable);

        } else if(500 <= v.getId()){
            IconicsDrawable iconicsDrawable = new IconicsDrawable(getContext())
                    .icon(deviceIcons[v.getId()-500])
                    .color(Color.WHITE)
                    .paddingDp(5)
                    .backgroundColor(getResources().getColor(R.color.colorPrimary))
                    .sizeDp(36);
            circularBackgroundImage.setImageDrawable(iconicsDrawable);
            selectedImgCircularCardSecond.setImageDrawable(iconicsDrawable);
            circularBackgroundImage2.setImageDrawable(iconicsDrawable);
            selectedImgCircularCard.setImageDrawable(iconicsDrawable);
            selectedImgCircularAddRecord.setImageDrawable(iconicsDrawable);
            circularBackgroundImagePopup.setImageDrawable(iconicsDrawable);
            selectedImgCircularAddRecord2.setImageDrawable(iconicsDrawable);
            selectedImgCircularCardPopup.setImageDrawable(iconicsDrawable);
            circularBackgroundImage2Popup.setImageDrawable(iconicsDrawable);

        } else if(400 <= v.getId()){
            IconicsDrawable iconicsDrawable =  new IconicsDrawable(getContext())
                    .icon(miscIcons[v.getId()-400])
                    .color(Color.WHITE)
                    .paddingDp(5)
                    .backgroundColor(getResources().getColor(R.color.colorPrimary))
                    .sizeDp(36);
            circularBackgroundImage.setImageDrawable(iconicsDrawable);
            selectedImgCircularCardSecond.setImageDrawable(iconicsDrawable);
            circularBackgroundImage2.setImageDrawable(iconicsDrawable);
            selectedImgCircularCard.setImageDrawable(iconicsDrawable);
            selectedImgCircularAddRecord.setImageDrawable(iconicsDrawable);
            circularBackgroundImagePopup.setImageDrawable(iconicsDrawable);
            selectedImgCircularAddRecord2.setImageDrawable(iconicsDrawable);
            selectedImgCircularCardPopup.setImageDrawable(iconicsDrawable);
            circularBackgroundImage2Popup.setImageDrawable(iconicsDrawable);

        } else if(300 <= v.getId()){
            IconicsDrawable iconicsDrawable = new IconicsDrawable(getContext())
                    .icon(socialIcons[v.getId()-300])
                    .color(Color.WHITE)
                    .paddingDp(5)
                    .backgroundColor(getResources().getColor(R.color.colorPrimary))
                    .sizeDp(36);
            circularBackgroundImage.setImageDrawable(iconicsDrawable);
            selectedImgCircularCardSecond.setImageDrawable(iconicsDrawable);
            circularBackgroundImage2.setImageDrawable(iconicsDrawable);
            selectedImgCircularCard.setImageDrawable(iconicsDrawable);
            selectedImgCircularAddRecord.setImageDrawable(iconicsDrawable);
            circularBackgroundImagePopup.setImageDrawable(iconicsDrawable);
            selectedImgCircularAddRecord2.setImageDrawable(iconicsDrawable);
            selectedImgCircularCardPopup.setImageDrawable(iconicsDrawable);
            circularBackgroundImage2Popup.setImageDrawable(iconicsDrawable);

        } else if(200 <= v.getId()){
            IconicsDrawable iconicsDrawable = new IconicsDrawable(getContext())
                    .icon(moneyIcons[v.getId()-200])
                    .color(Color.WHITE)
                    .paddingDp(5)
                    .backgroundColor(getResources().getColor(R.color.colorPrimary))
                    .sizeDp(36);
            circularBackgroundImage.setImageDrawable(iconicsDrawable);
            selectedImgCircularCardSecond.setImageDrawable(iconicsDrawable);
            circularBackgroundImage2.setImageDrawable(iconicsDrawable);
            selectedImgCircularCard.setImageDrawable(iconicsDrawable);
            selectedImgCircularAddRecord.setImageDrawable(iconicsDrawable);
            circularBackgroundImagePopup.setImageDrawable(iconicsDrawable);
            selectedImgCircularAddRecord2.setImageDrawable(iconicsDrawable);
            selectedImgCircularCardPopup.setImageDrawable(iconicsDrawable);
            circularBackgroundImage2Popup.setImageDrawable(iconicsDrawable);

        }
        // Tags are copied after whichever branch ran, so the nine views hold the same
        // FontAwesome.Icon that was drawn into them.
        circularBackgroundImage.setTag(v.getTag());
        selectedImgCircularCardSecond.setTag(v.getTag());
        circularBackgroundImage2.setTag(v.getTag());
        selectedImgCircularCard.setTag(v.getTag());
        selectedImgCircularAddRecord.setTag(v.getTag());
        circularBackgroundImagePopup.setTag(v.getTag());
        selectedImgCircularAddRecord2.setTag(v.getTag());
        selectedImgCircularCardPopup.setTag(v.getTag());
        circularBackgroundImage2Popup.setTag(v.getTag());
        Log.i("IconPickerFragment", "onClick: "+v.getTag());
        dialog.dismiss();
    }


    private IconPagerAdapter pagerAdapter;
    private ViewPager viewPager;




    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog is kept in the field the other methods use; Android requires window features
        // such as no title to be requested before content is set, which happens later when the
        // view from onCreateView is attached.
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_iconpicker, container);
        // The child fragment manager is used because the tab fragments are nested inside this
        // dialog fragment.
        pagerAdapter = new IconPagerAdapter(getChildFragmentManager());

        viewPager = rootView.findViewById(R.id.pager);

        viewPager.setAdapter(pagerAdapter);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Pager width is the screen width minus gridPaddingDp in pixels, the same width
        // populateIconGrid divides into icons; the height leaves 200 dp of the screen free. At
        // 1080 x 1920 px and density 3 this gives 930 x 1320 px.
        viewPager.getLayoutParams().width = (int)(displayMetrics.widthPixels - (displayMetrics.density*gridPaddingDp));
        viewPager.getLayoutParams().height = (int)(displayMetrics.heightPixels - (displayMetrics.density*200));
        Button dismissButton = rootView.findViewById(R.id.dismissButton);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("IconPickerFragment", "onPageScrollStateChanged: "+String.valueOf(state));
            }

            // Grids are filled from scroll callbacks, not from onPageSelected, so the grid for
            // position is rebuilt on every scroll step; during a swipe position is the first page
            // shown. Each position passes its group's array and base id as listed for
            // populateIconGrid.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("IconPickerFragment", "onPageScrolled: "+String.valueOf(position));
                if(position == 0){
                    populateIconGrid(socialIcons, 300);
                } else if(position == 1){
                    populateIconGrid(deviceIcons, 500);
                } else if (position == 2){
                    populateIconGrid(miscIcons, 400);
                } else if(position == 3){
                    populateIconGrid(moneyIcons, 200);
                } else if(position == 4){
                    populateIconGrid(transportIcons, 600);
                }
            }

            @Override
            public void onPageSelected(int position) {

                Log.i("IconPickerFragment", "onPageSelected: "+String.valueOf(position));
            }
        });

        return rootView;
    }
}
