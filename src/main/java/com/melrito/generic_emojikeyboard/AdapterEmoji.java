/*
 * Fills a GridView with keyboard items from a list of EmojiTones. Each cell's layout and image
 * loader depend on how the item's category compares with the strings nav_1, nav_2, nav_3 and
 * nav_5. For nav_1 and nav_2 items a cell may show a chosen tone child instead of its parent. That
 * choice is a 1-based index into the children, with 0 meaning the parent, held in two integer
 * lists that the constructor loads from default SharedPreferences and that are saved back as JSON
 * when a tone is picked. A tap passes the shown image to ServiceEmojiKeyboard, and a long press
 * opens a popup row of tone children. The toneSelector flag, true while that popup is open, makes
 * taps on grid cells do nothing.
 */
package com.melrito.generic_emojikeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;

public class AdapterEmoji extends BaseAdapter {

    /** Logging tag. */
    private static String TAG = "Adapter Emoji";

    /** context. */
    private Context context;

    /** Display density. */
    private final float scale;
    /**
     * Source list. A position indexes it, emojiParents, arrayListEmoji and arrayListSticker in
     * parallel, so all four must stay in the same order.
     */
    private final ArrayList<EmojiTones> emojiTones;
    /**
     * Parent of each entry of emojiTones, in the same order; getCount and getItem answer from it,
     * and the category tests in getView read it.
     */
    private final ArrayList<EmojiStore> emojiParents;
    /**
     * Set to true by showPopup and back to false by the popup's dismiss listener, a scroll of the
     * grid or a tone pick; grid taps are ignored while it is true.
     */
    protected boolean toneSelector;
    /**
     * Default preferences, read in the constructor; the editor is kept so initTone can commit the
     * tone lists.
     */
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor editor;
    Gson gson;
    /**
     * Per-position tone index for nav_2 (sticker) and nav_1 (emoji) items: 0 shows the parent, n
     * above 0 shows child n-1. After the constructor each list has at least emojiTones.size()
     * entries.
     */
    ArrayList<Integer> arrayListSticker, arrayListEmoji;
    /**
     * Sizes in dp that go through dps_to_pix, except where TONE_OVERLAY_PADDING * 2 and
     * TONE_TAB_PADDING are added straight to pixel values in showPopup.
     */
    private static int TONE_IMAGE_DIMS = 30, TONE_POPUP_MARGIN = 20, TONE_OVERLAY_PADDING = 10, TONE_TAB_PADDING = 20;
    /**
     * Image of the cell most recently inflated by getView; the rest of that same getView call
     * (listeners, animation) works on it.
     */
    private ImageView imageView;

    /**
     * Builds emojiParents from emojiTones, reads the display density and restores both tone lists
     * before the adapter is used.
     */
    public AdapterEmoji(Context context, ArrayList<EmojiTones> emojiTones) {
        Log.i("AdapterEmoji", "Init");
        this.context = context;
        this.emojiTones = emojiTones;
        emojiParents = new ArrayList<EmojiStore>();
        for (EmojiTones emoji : emojiTones) {
            emojiParents.add(emoji.getParent());
        }
        Log.e("Mobile tons", "" + emojiTones.size());
        // Density factor used by dps_to_pix for every dp size in the popup.
        scale = context.getResources().getDisplayMetrics().density;
        toneSelector = false;

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPrefs.edit();
        gson = new Gson();
        String json = sharedPrefs.getString("ToneArraySticker", null);
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        // Read once at construction. When the key is absent, or its list is shorter than
        // emojiTones, zeros fill it to that size, so every new cell starts on its parent image.
        arrayListSticker = gson.fromJson(json, type);
        if (arrayListSticker == null) {
            arrayListSticker = new ArrayList();
        }
        for (int i = arrayListSticker.size(); i < emojiTones.size(); i++) {
            arrayListSticker.add(0);
        }
        // Same restore for the nav_1 list under key "ToneArrayEmoji", padded with zeros the same
        // way; a stored list longer than emojiTones is kept whole.
        String json2 = sharedPrefs.getString("ToneArrayEmoji", null);
        Type type2 = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        arrayListEmoji = gson.fromJson(json2, type2);
        if (arrayListEmoji == null) {
            arrayListEmoji = new ArrayList();
        }
        for (int i = arrayListEmoji.size(); i < emojiTones.size(); i++) {
            arrayListEmoji.add(0);
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View grid = null;
        // Starts as the parent's local path. For nav_1 and nav_2 cells with a stored tone it is
        // swapped for that child's path, and whatever it ends as becomes the new cell's tag.
        String localPath = emojiTones.get(position).getParent().getLocalPath();
        Log.i(TAG, "URL: " + emojiTones.get(position).getParent().getUrlPath());
        Log.i(TAG, "Local: " + emojiTones.get(position).getParent().getLocalPath());
        Log.i(TAG, "Text: " + emojiTones.get(position).getText());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled cell is reused only when this position has a local path and the cell's tag is
        // that same String object; otherwise a new cell is inflated and bound.
        if (convertView != null && localPath != null && convertView.getTag() == localPath)
            grid = convertView;
        else {
            Log.i(TAG, "Path: " + localPath);
            // Category strings are read from resources on each call. A category equal to none of
            // nav_1, nav_2, nav_3 or nav_5 inflates nothing here.
            if (emojiParents.get(position).getCategory().equals(context.getResources().getString(R.string.nav_1))) {
                // With arrayListEmoji holding 2 for this position and three children, the path
                // becomes that of children.get(1), the second child.
                if (arrayListEmoji.get(position) > 0 && emojiTones.get(position).getChildren().size() > 0) {
                    localPath = emojiTones.get(position).getChildren().get(arrayListEmoji.get(position) - 1).getLocalPath();
                }
                grid = inflater.inflate(R.layout.grid_object_small, parent, false);
                imageView = (ImageView) grid.findViewById(R.id.grid_item_image);
                // Outer test looks at the parent's local path, the inner one at localPath, which
                // may now be a child's. A parent stored locally whose chosen child has no local
                // path falls through to the URL load below.
                if (emojiTones.get(position).getParent().getLocalPath() != null) {
                    if (localPath != null) {
                        File imgFile = new File(context.getFileStreamPath(localPath).getAbsolutePath());
                        // Items that have children get the decoded file drawn with icon_tone_plus
                        // laid over it as a hint that tones exist; items without children are
                        // loaded from the file by Picasso.
                        if (emojiTones.get(position).getChildren().size() > 0) {
                            Resources r = context.getResources();
                            Drawable[] layers = new Drawable[2];
                            layers[0] = new BitmapDrawable(r, BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                            layers[1] = r.getDrawable(R.drawable.icon_tone_plus);
                            LayerDrawable layerDrawable = new LayerDrawable(layers);
                            // Insets for the overlay are taken from the bitmap's own size. For a
                            // 70 by 70 bitmap: left 70*5/7 = 50, top 70/8 = 8, right 8, bottom 50,
                            // so the plus icon fills a 12 by 12 square near the top right corner.
                            // The top inset uses the width.
                            layerDrawable.setLayerInset(1, layerDrawable.getDrawable(0).getIntrinsicWidth() * 5 / 7, layerDrawable.getDrawable(0).getIntrinsicWidth() * 1 / 8, layerDrawable.getDrawable(0).getIntrinsicWidth() * 1 / 8, layerDrawable.getDrawable(0).getIntrinsicHeight() * 5 / 7);
                            imageView.setImageDrawable(layerDrawable);
                        } else {
                            Picasso.with(context)
                                    .load(imgFile)
                                    .into(imageView);
                        }


                    } else {
                        // No local file for the shown image, so the URL of the stored child is
                        // loaded, or the parent's URL when the index is 0.
                        if(arrayListEmoji.get(position)!=0){
                            Picasso.with(context)
                                    .load(emojiTones.get(position).getChildren().get(arrayListEmoji.get(position) - 1).getUrlPath())
                                    .into(imageView);
                        }else {
                            Picasso.with(context)
                                    .load(emojiTones.get(position).getParent().getUrlPath())
                                    .into(imageView);
                        }

                    }


                } else {
                    // Parent not stored locally at all: load the chosen child's URL, or the
                    // parent's when no tone was picked.
                    if (arrayListEmoji.get(position) != 0) {
                        Picasso.with(context)
                                .load(emojiTones.get(position).getChildren().get(arrayListEmoji.get(position) - 1).getUrlPath())
                                .into(imageView);
                    } else {
                        Picasso.with(context)
                                .load(emojiTones.get(position).getParent().getUrlPath())
                                .into(imageView);
                    }
                }
            } else if (emojiParents.get(position).getCategory().equals(context.getResources().getString(R.string.nav_2))) {

                // Mirrors the nav_1 branch but reads arrayListSticker and inflates the large cell
                // layout.
                if (arrayListSticker.get(position) > 0 && emojiTones.get(position).getChildren().size() > 0) {
                    localPath = emojiTones.get(position).getChildren().get(arrayListSticker.get(position) - 1).getLocalPath();
                }
                grid = inflater.inflate(R.layout.grid_object_large, parent, false);
                imageView = (ImageView) grid.findViewById(R.id.grid_item_image);
                if (emojiTones.get(position).getParent().getLocalPath() != null) {
                    if (localPath != null) {
                        File imgFile = new File(context.getFileStreamPath(localPath).getAbsolutePath());
                        if (emojiTones.get(position).getChildren().size() > 0) {
                            Resources r = context.getResources();
                            Drawable[] layers = new Drawable[2];
                            layers[0] = new BitmapDrawable(r, BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                            layers[1] = r.getDrawable(R.drawable.icon_tone_plus);
                            LayerDrawable layerDrawable = new LayerDrawable(layers);
                            layerDrawable.setLayerInset(1, layerDrawable.getDrawable(0).getIntrinsicWidth() * 5 / 7, layerDrawable.getDrawable(0).getIntrinsicWidth() * 1 / 8, layerDrawable.getDrawable(0).getIntrinsicWidth() * 1 / 8, layerDrawable.getDrawable(0).getIntrinsicHeight() * 5 / 7);
                            imageView.setImageDrawable(layerDrawable);
                        } else {
                            Picasso.with(context)
                                .load(imgFile)
                                    .into(imageView);
                        }
                    } else {
                        if(arrayListSticker.get(position)!=0){
                            Picasso.with(context)
                                    .load(emojiTones.get(position).getChildren().get(arrayListSticker.get(position) - 1).getUrlPath())
                                    .into(imageView);
                        }else {
                            Picasso.with(context)
                                    .load(emojiTones.get(position).getParent().getUrlPath())
                                    .into(imageView);
                        }

                    }
                } else {
                    if (arrayListSticker.get(position) != 0) {
                        Picasso.with(context)
                                .load(emojiTones.get(position).getChildren().get(arrayListSticker.get(position) - 1).getUrlPath())
                                .into(imageView);
                    } else {
                        Picasso.with(context)
                                .load(emojiTones.get(position).getParent().getUrlPath())
                                .into(imageView);
                    }
                }
            } else if (emojiParents.get(position).getCategory().equals(context.getResources().getString(R.string.nav_3))) {
                grid = inflater.inflate(R.layout.grid_object_gifs, parent, false);
                imageView = (ImageView) grid.findViewById(R.id.grid_item_image);
                if (emojiTones.get(position).getParent().getLocalPath() != null) {
                    Log.i(TAG, "file://" + context.getFilesDir().getAbsolutePath() + "/" + localPath);
                    Glide.with(context)
                            .load("file://" + context.getFilesDir().getAbsolutePath() + "/" + localPath)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(emojiTones.get(position).getParent().getUrlPath())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }

            } else if (emojiParents.get(position).getCategory().equals(context.getResources().getString(R.string.nav_5))) {
                // nav_5 cells also ignore tones and load the parent from the files directory or
                // from its URL.
                grid = inflater.inflate(R.layout.grid_object_promojis, parent, false);
                imageView = (ImageView) grid.findViewById(R.id.grid_item_image);
                if (emojiTones.get(position).getParent().getLocalPath() != null) {
                    File imgFile = new File(context.getFileStreamPath(localPath).getAbsolutePath());
                    Log.i(TAG, "file://" + context.getFilesDir().getAbsolutePath() + "/" + localPath);
                    Picasso.with(context)
                        .load(imgFile)
                            .into(imageView);
                } else {
                    Picasso.with(context)
                            .load(emojiTones.get(position).getParent().getUrlPath())
                            .into(imageView);
                }

            }


            // Tap handler; it does nothing while a tone popup is open.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!toneSelector) {

                        if (emojiParents.get(position).getCategory().equals(context.getResources().getString(R.string.nav_1)) || emojiParents.get(position).getCategory().equals(context.getResources().getString(R.string.nav_2))) {
                            // Items from nav_1 and nav_2, as the tone stored for the cell, go into the
                            // keyboard's input while it is visible; everything else is always sent
                            // directly.
                            ArrayList<Integer> tones = emojiParents.get(position).getCategory().equals(context.getResources().getString(R.string.nav_1)) ? arrayListEmoji : arrayListSticker;
                            // Picks the image the cell currently shows. With tones.get(position) =
                            // 3 and at least three children it is children.get(2); with 0, or no
                            // children, it is the parent.
                            EmojiStore shown = tones.get(position) > 0 && emojiTones.get(position).getChildren().size() > 0 ? emojiTones.get(position).getChildren().get(tones.get(position) - 1) : emojiParents.get(position);
                            // While ServiceEmojiKeyboard.is_visible is true the item is added to
                            // the keyboard's input; otherwise it is sent with the entry's text.
                            if (ServiceEmojiKeyboard.is_visible) {
                                ServiceEmojiKeyboard.addImageBitmap(shown, emojiTones.get(position), false);
                            } else {
                                ServiceEmojiKeyboard.sendImage(shown, emojiTones.get(position).getText());
                            }
                        } else {
                            // nav_3, nav_5 and any other category always send the parent image
                            // with the entry's text.
                            ServiceEmojiKeyboard.sendImage(emojiTones.get(position).getParent(), emojiTones.get(position).getText());
                        }

                    }

                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Entries whose text is "blank" in any letter case get no popup. Returning
                    // false leaves the long press unconsumed, so the tap listener can still run on
                    // release; if showPopup has just opened the popup, toneSelector is already
                    // true and that tap sends nothing.
                    if (!emojiTones.get(position).getText().equalsIgnoreCase("blank"))
                        showPopup(parent, (ImageView) v, emojiTones.get(position), position);
                    else {
                        Log.e("Tone selecter", "blank");
                    }
                    return false;
                }
            });

            /* Adding up the animation **/
            Animation anim1 = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.fly_in_from_center);

            // getRandom(300) gives 1 to 300, so each cell flies in over 601 to 900 ms, staggering
            // the grid's entry.
            anim1.setDuration(getRandom(300) + 600);
            imageView.setAnimation(anim1);
            imageView.bringToFront();
            anim1.start();

            // Tag read by the reuse test at the top on the next call for a recycled cell.
            grid.setTag(localPath);
        }

        return grid;
    }

    /**
     * Shows a row of the entry's tone children over the long-pressed cell. Entries without
     * children leave everything as it was, including toneSelector.
     */
    private final void showPopup(final ViewGroup parent, final ImageView parentView, EmojiTones toneDetails,
                                 final int position) {

        // Saved so the cell can be restored; the cell is blanked at the end of this method while
        // the popup is up.
        final Drawable parentImage = parentView.getDrawable();


        if (toneDetails.getChildren().size() > 0) {
            toneSelector = true;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupLayout = inflater.inflate(R.layout.grid_object_tone, null);
            LinearLayout popupFrame = (LinearLayout) popupLayout.findViewById(R.id.popup_element);
            // Created focusable at 200 by 200 px; the update calls below set the real position and
            // size.
            final PopupWindow popUp = new PopupWindow(popupFrame, 200, 200, true);
            LinearLayout toneWrapper = (LinearLayout) popupLayout.findViewById(R.id.popup_element_tones);
            toneWrapper.setPadding(dps_to_pix(TONE_POPUP_MARGIN / 2), dps_to_pix(TONE_POPUP_MARGIN / 2), 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dps_to_pix(1), LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(dps_to_pix(1), 0, dps_to_pix(1), 0);
            // Only the first child is built with isBack true, so it alone gets the blue_back
            // background.
            int i = 0;
            for (EmojiStore toneChild : toneDetails.getChildren()) {
                if (i == 0) {
                    initTone(position, popUp, toneChild, toneDetails, parentView, toneWrapper, true);
                } else {
                    initTone(position, popUp, toneChild, toneDetails, parentView, toneWrapper, false);
                }
                i++;
            }

            // A background together with setOutsideTouchable lets a touch outside the popup close
            // it, which runs the dismiss listener.
            popUp.setBackgroundDrawable(new BitmapDrawable());
            popUp.setOutsideTouchable(true);
            // Shown at the window origin first, then moved with update once the cell's screen
            // position is known.
            popUp.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

            // Screen rectangles of the pressed cell and of the whole grid.
            Rect location = locateView(parentView);
            Rect locationSquare = locateView(parent);
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait: x is the cell's left edge minus 20 px, y is the cell's top relative to
                // the grid plus dp(40). With 5 children at density 2 the popup is dp(170) = 340 px
                // wide and dp(50) * 2 = 200 px high.
                popUp.update(location.left - TONE_OVERLAY_PADDING * 2,
                        (location.top - locationSquare.top) + dps_to_pix(TONE_IMAGE_DIMS + TONE_OVERLAY_PADDING),
                        dps_to_pix((toneDetails.getChildren().size() * TONE_IMAGE_DIMS) + TONE_POPUP_MARGIN),
                        dps_to_pix(TONE_IMAGE_DIMS + TONE_POPUP_MARGIN) * 2);
            } else {
                // Landscape y is location.top minus half of the grid's top, since the division
                // binds first: a cell top of 900 and a grid top of 600 give 900 - 300 = 600.
                popUp.update(location.left - TONE_OVERLAY_PADDING * 2,
                        (location.top - locationSquare.top / 2),
                        dps_to_pix((toneDetails.getChildren().size() * TONE_IMAGE_DIMS) + TONE_POPUP_MARGIN),
                        dps_to_pix(TONE_IMAGE_DIMS + TONE_POPUP_MARGIN) * 2);
            }
		      /* For tab */
            RelativeLayout popupTab = (RelativeLayout) popupLayout.findViewById(R.id.popup_tab_overlay);
            // Tab overlay is as wide as the cell minus 20 px.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(parentView.getWidth() - TONE_TAB_PADDING, LinearLayout.LayoutParams.MATCH_PARENT);
            // How far the tone row would run past the grid's right edge. With left 600, 5 children
            // at density 2 (dp(160) = 320) and a grid 800 wide, marginExtra is 120, so the margin
            // is dp(10) = 20 + 120 + 10 = 150 px.
            int marginExtra = location.left + dps_to_pix((toneDetails.getChildren().size() * TONE_IMAGE_DIMS) + TONE_OVERLAY_PADDING) - parent.getWidth();
            layoutParams2.setMargins(dps_to_pix(TONE_OVERLAY_PADDING) + (marginExtra > 0 ? marginExtra : 0) + TONE_TAB_PADDING / 2, 0, 0, 0);
            popupTab.setLayoutParams(layoutParams2);
            popupTab.setVisibility(View.GONE);
            popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Undoes the blanking below and accepts taps again, whatever closes the popup.
                    parentView.setImageDrawable(parentImage);
                    toneSelector = false;
                }
            });
            LinearLayout popupTabWrapper = (LinearLayout) popupLayout.findViewById(R.id.popup_tab);
            // Tapping the tab area closes the popup; dismissing also runs the dismiss listener,
            // which restores the same drawable.
            popupTabWrapper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popUp.dismiss();
                    parentView.setImageDrawable(parentImage);
                }
            });
            // Cast requires the parent to be a GridView. This replaces any scroll listener set on
            // the grid before, and it stays set after the popup closes until a later popup
            // replaces it.
            if (parent != null) {// Close the popup on any scroll event in the grid
                ((GridView) parent).setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        popUp.dismiss();
                        parentView.setImageDrawable(parentImage);
                        toneSelector = false;
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                    }
                });
            }

            // Done last, after the popup is shown and its listeners are set; the dismiss listener
            // puts parentImage back.
            parentView.setImageDrawable(null);
        }
    }

    /**
     * Builds one square child image of TONE_IMAGE_DIMS dp and appends it to the popup row. Its tap
     * sends that tone and stores it as the cell's choice.
     */
    private void initTone(final int position, final PopupWindow popUp, final EmojiStore toneChild,
                          final EmojiTones toneParent, final ImageView parentView, LinearLayout popupFrame, Boolean isBack) {
        ImageView childTone = new ImageView(context);
        childTone.setLayoutParams(new LinearLayout.LayoutParams(dps_to_pix(TONE_IMAGE_DIMS), dps_to_pix(TONE_IMAGE_DIMS)));
        if (isBack) {
            childTone.setBackgroundResource(R.drawable.blue_back);
        }
        childTone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the keyboard visible the child is added to its input; otherwise it is sent
                // with empty text.
                if (ServiceEmojiKeyboard.is_visible) {
                    ServiceEmojiKeyboard.addImageBitmap(toneChild, toneParent, false);
                } else {
                    ServiceEmojiKeyboard.sendImage(toneChild, "");
                }
                // Dismissing first runs the dismiss listener, which restores the parent drawable
                // and clears toneSelector; Picasso then loads the child's URL over it.
                try {
                    popUp.dismiss();
                    Picasso.with(context)
                            .load(toneChild.getUrlPath())
                            .into(parentView);
                    toneSelector = false;
                    // The child's own category, compared ignoring case, picks which list is
                    // updated. The loop stores 1 plus the index of the last child whose URL
                    // matches ignoring case, so picking the third child stores 3; with no match
                    // the entry stays as it was.
                    if (toneChild.getCategory().equalsIgnoreCase(context.getResources().getString(R.string.nav_1))) {
                        for (int i = 0; i < toneParent.getChildren().size(); i++) {
                            if (toneParent.getChildren().get(i).getUrlPath().equalsIgnoreCase(toneChild.getUrlPath())) {
                                arrayListEmoji.set(position, i + 1);
                            }
                        }
                        // The whole list is written as JSON and committed synchronously, so the
                        // choice survives a new adapter built by the constructor.
                        String json = gson.toJson(arrayListEmoji);
                        editor.putString("ToneArrayEmoji", json);
                        editor.commit();
                    } else if (toneChild.getCategory().equalsIgnoreCase(context.getResources().getString(R.string.nav_2))) {
                        for (int i = 0; i < toneParent.getChildren().size(); i++) {
                            if (toneParent.getChildren().get(i).getUrlPath().equalsIgnoreCase(toneChild.getUrlPath())) {
                                arrayListSticker.set(position, i + 1);
                            }
                        }
                        String json = gson.toJson(arrayListSticker);
                        editor.putString("ToneArraySticker", json);
                        editor.commit();
                    }
                    // Makes the grid ask getView for its cells again, so the cell is rebuilt from
                    // the updated list.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("Ex at Set Tone to emoji", e.toString());
                }
            }
        });
        if (toneChild.getLocalPath() != null && context.getFileStreamPath(toneChild.getLocalPath()).exists()) {
            Picasso.with(context)
                    .load("file://" + context.getFilesDir().getAbsolutePath() + "/" + toneChild.getLocalPath())
                    .into(childTone);
        } else {
            Picasso.with(context)
                    .load(toneChild.getUrlPath())
                    .into(childTone);
        }
        popupFrame.addView(childTone);
    }

    /**
     * Returns the view's bounds in screen pixels, or null for a null view or when
     * getLocationOnScreen throws. A 60 by 60 view at (100, 200) gives left 100, top 200, right
     * 160, bottom 260.
     */
    public static Rect locateView(View v) {
        Rect location = null;
        int[] loc_int = new int[2];
        if (v != null) {
            try {
                v.getLocationOnScreen(loc_int);
            } catch (NullPointerException npe) {
                // Happens when the view doesn't exist on screen anymore.
                return location;
            }
            location = new Rect();
            location.left = loc_int[0];
            location.top = loc_int[1];
            location.right = location.left + v.getWidth();
            location.bottom = location.top + v.getHeight();
        }
        return location;
    }


    /**
     * Returns a value from 1 to number inclusive. number must be positive, since Random.nextInt
     * rejects zero and negatives.
     */
    private int getRandom(int number) {
        Random rand = new Random();
        return rand.nextInt(number) + 1;
    }

    @Override
    public int getCount() {
        Log.i("AdapterEmoji", "Count");
        Log.i("AdapterEmoji", "Count: " + emojiParents.size());
        // Same size as emojiTones, since emojiParents is built from it one to one.
        return emojiParents.size();

    }

    @Override
    public Object getItem(int position) {
        Log.i("AdapterEmoji", "GetItem");
        Log.i("AdapterEmoji", "GetItem: " + position);
        // Item is the parent EmojiStore of the entry, not the EmojiTones.
        return emojiParents.get(position);

    }

    @Override
    public long getItemId(int position) {
        Log.i("AdapterEmoji", "GetId");
        Log.i("AdapterEmoji", "GetId: " + position);
        // Every position reports id 0.
        return 0;
    }


    /**
     * Converts Density independent pixels to pixels.
     *
     * @param dps Density independent pixels.
     *
     * @return Converted pixels.
     */
    public int dps_to_pix(int dps) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 2.75 is 82.5
        // + 0.5 = 83.
        return (int) (dps * scale + 0.5f);
    }
}
