/*
 * Binds ListItem entries into RecyclerView card rows, each with an icon, a title, a subtitle or
 * label, and a favourite animation. Colours and the subtitle choice are read from AppPreferences
 * on every bind, so a settings change appears on the next refresh. A one-shot selected flag on an
 * item makes its next bind play the favourite animation forward or backward, then clears the flag.
 * Clicks on a row's favourite indicator or animation view are passed to the registered
 * ItemClickCallback with the adapter position.
 */
package com.alvifen.passwordmanager.mainActivityCardView;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.SimpleColorFilter;
import com.alvifen.passwordmanager.AppPreferences;
import com.alvifen.passwordmanager.R;
import com.mikepenz.iconics.IconicsDrawable;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DerpAdapter extends RecyclerView.Adapter<DerpAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor stores this list by reference without copying it, so setListData and the
     * caller's own list act on the same object.
     */
    private List<ListItem> listData;
    private AppPreferences prefManager;
    private ItemClickCallback itemClickCallback;
    private LottieAnimationView animationView;



    /**
     * Receives the adapter position of a click: onItemClick for the favourite indicator and
     * onIconClick for the animation view.
     */
    public interface ItemClickCallback {
        void onItemClick(int p);
        void onIconClick(int p);
    }

    public void setItemClickCallback(final ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }



    public DerpAdapter(List<ListItem> listData, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
        this.prefManager = new AppPreferences(context);
    }

    /**
     * Reads an icon spec of the form name or name-colour. With a dash, the text before it is the
     * icon and the text after it must be a colour that Color.parseColor accepts, so a spec ending
     * in -#FF5722 gets that background. Without a dash, iconBackground is used. Text after a
     * second dash is ignored, and the glyph is always white, 36dp, with 5dp padding.
     */
    private IconicsDrawable getIcon(final String icon) {
        int bg_color;

        if (icon.split("-").length > 1) {
            bg_color = Color.parseColor(icon.split("-")[1]);
            return new IconicsDrawable(context)
                    .icon(icon.split("-")[0])
                    .color(Color.WHITE)
                    .paddingDp(5)
                    .backgroundColor(bg_color)
                    .sizeDp(36);
        } else {
            bg_color = context.getResources().getColor(R.color.iconBackground);

            return new IconicsDrawable(context)
                    .icon(icon)
                    .color(Color.WHITE)
                    .paddingDp(5)
                    .backgroundColor(bg_color)
                    .sizeDp(36);
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }





    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ListItem item = listData.get(position);
        holder.iconView.setImageDrawable(getIcon(item.getIcon()));

        holder.titleView.setText(item.getTitle());


        // For favourites, a pending selection plays the animation forward once at triple speed and
        // clears the flag immediately, so later rebinds show only the final frame.
        if (item.isFavorite()) {
            if (item.isSelected()) {
                holder.lottieView.cancelAnimation();
                holder.lottieView.setSpeed(3);
                holder.lottieView.playAnimation();
                item.setSelected(false);

            }else {
                holder.lottieView.cancelAnimation();
                holder.lottieView.setProgress(1f);
            }

        } else {
            // For non-favourites, a pending selection plays the animation backwards, and the theme
            // tint and clearing of the flag wait for the listener below.
            if (item.isSelected()) {
                holder.lottieView.setProgress(0);
                holder.lottieView.setSpeed(-3);
                holder.lottieView.playAnimation();
                // This listener is added on each such bind and removes itself when the animation
                // ends or is cancelled, so a reused holder does not collect several.
                holder.lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Theme 0 selects the light primary colour and any other value selects the
                        // dark one, the same rule used throughout this method.
                        if (prefManager.getTheme()==0) {
                            holder.lottieView.addColorFilter(new SimpleColorFilter(context.getResources().getColor(R.color.colorPrimaryLight)));
                        } else {
                            holder.lottieView.addColorFilter(new SimpleColorFilter(context.getResources().getColor(R.color.colorPrimaryDark)));
                        }
                        item.setSelected(false);
                        holder.lottieView.removeAnimatorListener(this);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        holder.lottieView.removeAnimatorListener(this);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            } else {
                // With no pending change, the view rests on its first frame with the theme tint.
                if (prefManager.getTheme()==0) {
                    holder.lottieView.setProgress(0);
                    holder.lottieView.addColorFilter(new SimpleColorFilter(context.getResources().getColor(R.color.colorPrimaryLight)));
                } else {
                    holder.lottieView.setProgress(0);
                    holder.lottieView.addColorFilter(new SimpleColorFilter(context.getResources().getColor(R.color.colorPrimaryDark)));
                }
            }
        }

        // The card shows the item's subtitle when the card sub-item preference is on, and its
        // label otherwise.
        if (prefManager.getCardSubItem()) {
            holder.subTitleView.setText(item.getSubTitle());
        } else {
            holder.subTitleView.setText(item.getLabel());
        }

        // Stripe and title colours are set on every bind because holders are reused across items
        // and themes.
        if (prefManager.getTheme()==0) {
            holder.colorStripe.setBackgroundColor(context.getResources().getColor(R.color.cardStripeLight));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.cardTitleLight));

        } else {
            holder.colorStripe.setBackgroundColor(context.getResources().getColor(R.color.cardStripeDark));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.cardTitleDark));
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_card, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView, subTitleView;
        private CircleImageView iconView;
        private View favoriteButton;
        private LottieAnimationView lottieView;
        private LinearLayout colorStripe;



        /**
         * Both clickable views use this holder as their listener, and onClick tells them apart by
         * id.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            subTitleView = itemView.findViewById(R.id.item_subtitle);
            iconView = itemView.findViewById(R.id.item_icon);
            lottieView = itemView.findViewById(R.id.thumb_animation_view);
            favoriteButton = itemView.findViewById(R.id.favorite_indicator);
            colorStripe = itemView.findViewById(R.id.color_stripe);
            favoriteButton.setOnClickListener(this);
            lottieView.setOnClickListener(this);

        }



        @Override
        public void onClick(View v) {
            // Any view other than the favourite indicator is the animation view, the only other
            // one registered here. The callback must be set with setItemClickCallback before any
            // click arrives.
            if (v.getId() == R.id.favorite_indicator) {
                DerpAdapter.this.itemClickCallback.onItemClick(getAdapterPosition());

            } else {
                DerpAdapter.this.itemClickCallback.onIconClick(getAdapterPosition());
            }

        }
    }

    /**
     * Replaces the contents of the list the adapter already holds and keeps the same reference.
     * Passing that same list would leave it empty, since clear runs first. No change notification
     * is sent here.
     */
    public void setListData(ArrayList<ListItem> tempListData) {
        listData.clear();
        listData.addAll(tempListData);
    }
}
