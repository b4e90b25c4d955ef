/*
 * Shows emoji, sticker or GIF images in a RecyclerView grid, packing three, two or one item per
 * row according to the category of the first item, which means the list must not be empty once the
 * adapter is laid out. The constructor loads the saved tone choice of each item for the first two
 * categories from the default SharedPreferences. setData uses those choices to pick the image of
 * each cell and wires its tap and long-press handlers. A tap sends the shown image through
 * ServiceEmojiKeyboard, and a long press calls showPopup, which builds one view per tone variant
 * through initTone. Picking a variant saves its 1-based index as JSON and rebinds every row, while
 * toneSelector makes plain taps do nothing as long as the popup is open.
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
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AdapterEmojis extends RecyclerView.Adapter<AdapterEmojis.VideoViewHolder> {

    private static String TAG = "Adapter Emoji";
    /**
     * Sizes in dp, turned into pixels by dps_to_pix for layout; showPopup also adds
     * TONE_OVERLAY_PADDING and TONE_TAB_PADDING to some offsets as raw pixels.
     */
    private static int TONE_IMAGE_DIMS = 30;
    private static int TONE_POPUP_MARGIN = 20;
    private static int TONE_OVERLAY_PADDING = 10;
    private static int TONE_TAB_PADDING = 20;

    private Context self;

    /**
     * Last holder bound; it is read only inside onBindViewHolder, right after being set.
     */
    private VideoViewHolder myHolder;

    /**
     * Display density, read once here and used by dps_to_pix.
     */
    private final float scale;
    /**
     * The RecyclerView from onCreateViewHolder; showPopup anchors the popup to it and measures
     * vertical offsets from its top.
     */
    private ViewGroup parent;

    /**
     * emojiTones and emojiParents are parallel by index; emojiParents holds each tone's parent
     * item.
     */
    private final ArrayList<EmojiTones> emojiTones;
    private final ArrayList<EmojiStore> emojiParents;
    /**
     * Set while a tone popup is open and cleared on dismiss or on picking a tone; while true, taps
     * on grid cells send nothing.
     */
    protected boolean toneSelector;

    /**
     * Saved tone index of each item for the nav_2 and nav_1 categories, stored under
     * "ToneArraySticker" and "ToneArrayEmoji".
     */
    ArrayList<Integer> arrayListSticker;
    ArrayList<Integer> arrayListEmoji;

    SharedPreferences sharedPrefs;
    SharedPreferences.Editor editor;
    Gson gson;

    /**
     * Builds emojiParents from each tone's parent in the same order, so position i means the same
     * item in both lists.
     */
    public AdapterEmojis(Context context, ArrayList<EmojiTones> emojiTones) {
        Log.i("AdapterEmoji", "Init");
        self = context;
        this.emojiTones = emojiTones;
        emojiParents = new ArrayList<>();
        for (EmojiTones tone : emojiTones) {
            emojiParents.add(tone.getParent());
        }
        Log.e("Mobile tons", emojiTones.size() + "");
        scale = context.getResources().getDisplayMetrics().density;

        toneSelector = false;

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPrefs.edit();

        gson = new Gson();

        // Both saved tone lists are read whatever the category, since the keys are shared by every
        // instance. Entry 0 means the parent image is shown; entry n > 0 means child n - 1.
        // Entries line up with emojiTones by position.
        String json = sharedPrefs.getString("ToneArraySticker", null);
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        arrayListSticker = gson.fromJson(json, type);
        // No saved list, or one saved when there were fewer items: fill it with one 0 (parent
        // image) per missing item.
        if (arrayListSticker == null) {
            arrayListSticker = new ArrayList<>();
        }
        // The list is only ever grown here; a saved list longer than emojiTones keeps its extra
        // entries.
        for (int i = arrayListSticker.size(); i < emojiTones.size(); i++) {
            arrayListSticker.add(0);
        }
        json = sharedPrefs.getString("ToneArrayEmoji", null);
        type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        arrayListEmoji = gson.fromJson(json, type);

        if (arrayListEmoji == null) {
            arrayListEmoji = new ArrayList<>();
        }
        for (int i = arrayListEmoji.size(); i < emojiTones.size(); i++) {
            arrayListEmoji.add(0);
        }

    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // The layout follows the first item's category: the small grid for nav_1, the large grid
        // for nav_2, and the GIF layout for anything else.
        if (emojiParents.get(0).getCategory().equals(self.getResources().getString(R.string.nav_1))) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_object_small, parent, false);

        } else if (emojiParents.get(0).getCategory().equals(self.getResources().getString(R.string.nav_2))) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_object_large, parent, false);
        } else {

            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_object_gifs, parent, false);
        }

        // Kept so that showPopup has a window anchor and a reference position.
        this.parent = parent;
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int mainPosition) {
        myHolder = holder;
        // Row r covers items 3r, 3r+1 and 3r+2. With 7 items, getItemCount gives 3 rows, and row 2
        // binds item 6 and hides slots 2 and 3, because 7 > 7 and 7 > 8 are both false.
        if (emojiParents.get(0).getCategory().equalsIgnoreCase(self.getResources().getString(R.string.nav_1))) {
            setData(mainPosition * 3, myHolder.imageView1);
            if (emojiParents.size() > (mainPosition * 3) + 1) {
                setData((mainPosition * 3) + 1, myHolder.imageView2);
            } else
                myHolder.imageView2.setVisibility(View.GONE);

            if (emojiParents.size() > (mainPosition * 3) + 2) {
                setData((mainPosition * 3) + 2, myHolder.imageView3);
            } else {
                myHolder.imageView3.setVisibility(View.GONE);
            }
        } else if (emojiParents.get(0).getCategory().equalsIgnoreCase(self.getResources().getString(R.string.nav_2))) {
            // Two items per row: with 5 items, row 2 binds item 4 and hides its second slot.
            setData(mainPosition * 2, myHolder.imageView1);
            if (emojiParents.size() > (mainPosition * 2) + 1) {
                setData((mainPosition * 2) + 1, myHolder.imageView2);
            } else
                myHolder.imageView2.setVisibility(View.GONE);
        } else setData(mainPosition, myHolder.imageView1);
    }

    /**
     * position is an item index, not a row index. It loads the image into imageView and installs
     * click handlers that capture position, replacing any installed by an earlier bind of the same
     * view.
     */
    private void setData(final int position, ImageView imageView) {

        // A recycled holder may have had this slot hidden for a partial row.
        imageView.setVisibility(View.VISIBLE);
        // Starts as the parent's file name; for the first two categories it becomes the chosen
        // child's file name when a tone above 0 is saved and the item has children.
        String localPath = emojiTones.get(position).getParent().getLocalPath();
        if (emojiParents.get(position).getCategory().equals(self.getResources().getString(R.string.nav_1))) {

            // A saved value of 2 selects getChildren().get(1).
            if (arrayListEmoji.get(position) > 0 && emojiTones.get(position).getChildren().size() > 0) {
                localPath = emojiTones.get(position).getChildren()
                        .get(arrayListEmoji.get(position) - 1).getLocalPath();
            }

            // The test is on the parent's local path, not on localPath. If the parent has a file
            // but the chosen child has none, the child is loaded from its URL in the else branch
            // below.
            if (emojiTones.get(position).getParent().getLocalPath() != null) {
                if (localPath != null) {
                    // getFileStreamPath resolves the name inside the app's private files
                    // directory.
                    File imgFile = self.getFileStreamPath(localPath);
                    // Items with tone variants get a plus badge layered over the image to show
                    // that a long press offers tones. The bitmap is decoded right here, during the
                    // bind.
                    if (emojiTones.get(position).getChildren().size() > 0) {
                        Resources r = self.getResources();

                        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                                new BitmapDrawable(r, BitmapFactory.decodeFile(imgFile.getAbsolutePath())),
                                r.getDrawable(R.drawable.icon_tone_plus)
                        });
                        // Insets are left, top, right and bottom of layer 1, with integer maths. A
                        // 112×112 image gives 80, 14, 14 and 80, which leaves the badge an 18×18
                        // box in the top-right corner.
                        layerDrawable.setLayerInset(1, layerDrawable.getDrawable(0).getIntrinsicWidth() * 5 / 7,
                                layerDrawable.getDrawable(0).getIntrinsicWidth() * 1 / 8,
                                layerDrawable.getDrawable(0).getIntrinsicWidth() * 1 / 8,
                                layerDrawable.getDrawable(0).getIntrinsicHeight() * 5 / 7);
                        imageView.setImageDrawable(layerDrawable);
                    } else {
                        // Picasso loads the file and fills the view later.
                        Picasso.with(self).load(imgFile).into(imageView);
                    }
                } else {

                    if (arrayListEmoji.get(position) != 0) {
                        Picasso.with(self).load(emojiTones.get(position).getChildren().get(arrayListEmoji.get(position) - 1).getUrlPath()).into(imageView);

                    } else Picasso.with(self).load(emojiTones.get(position).getParent().getUrlPath()).into(imageView);
                }
            } else {

                if (arrayListEmoji.get(position) != 0) {
                    Picasso.with(self).load(emojiTones.get(position).getChildren().get(arrayListEmoji.get(position) - 1).getUrlPath()).into(imageView);

                } else Picasso.with(self).load(emojiTones.get(position).getParent().getUrlPath()).into(imageView);
            }
        } else if (emojiParents.get(position).getCategory().equals(self.getResources().getString(R.string.nav_2))) {
            // Same selection as the nav_1 branch, reading the sticker tone list instead.
            if (arrayListSticker.get(position) > 0 && emojiTones.get(position).getChildren().size() > 0) {
                localPath = emojiTones.get(position).getChildren()
                        .get(arrayListSticker.get(position) - 1).getLocalPath();
            }

            if (emojiTones.get(position).getParent().getLocalPath() != null) {
                if (localPath != null) {
                    File imgFile = self.getFileStreamPath(localPath);
                    if (emojiTones.get(position).getChildren().size() > 0) {
                        Resources r = self.getResources();

                        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                                new BitmapDrawable(r, BitmapFactory.decodeFile(imgFile.getAbsolutePath())),
                                r.getDrawable(R.drawable.icon_tone_plus)
                        });
                        layerDrawable.setLayerInset(1, layerDrawable.getDrawable(0).getIntrinsicWidth() * 5 / 7,
                                layerDrawable.getDrawable(0).getIntrinsicWidth() * 1 / 8,
                                layerDrawable.getDrawable(0).getIntrinsicWidth() * 1 / 8,
                                layerDrawable.getDrawable(0).getIntrinsicHeight() * 5 / 7);
                        imageView.setImageDrawable(layerDrawable);
                    } else {
                        Picasso.with(self).load(imgFile).into(imageView);
                    }
                } else {
                    if (arrayListSticker.get(position) != 0) {
                        Picasso.with(self).load(emojiTones.get(position).getChildren().get(arrayListSticker.get(position) - 1).getUrlPath()).into(imageView);
                    } else
                        Picasso.with(self).load(emojiTones.get(position).getParent().getUrlPath()).into(imageView);
                }
            } else {
                if (arrayListSticker.get(position) != 0) {
                    Picasso.with(self).load(emojiTones.get(position).getChildren().get(arrayListSticker.get(position) - 1).getUrlPath()).into(imageView);
                } else Picasso.with(self).load(emojiTones.get(position).getParent().getUrlPath()).into(imageView);
            }

        } else if (emojiParents.get(position).getCategory().equals(self.getResources().getString(R.string.nav_3))) {
            if (emojiTones.get(position).getParent().getLocalPath() != null) {
                Log.i(TAG, "file://" + self.getFilesDir().getAbsolutePath() + "/" + localPath);
                Glide.with(self)
                        .load("file://" + self.getFilesDir().getAbsolutePath() + "/" + localPath)
                        .into(imageView);
            } else {
                Glide.with(self)
                        .load(emojiTones.get(position).getParent().getUrlPath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the tone popup is open.
                if (!toneSelector) {
                    if (!emojiParents.get(position).getCategory().equals(self.getResources().getString(R.string.nav_1))
                            && !emojiParents.get(position).getCategory().equals(self.getResources().getString(R.string.nav_2))) {
                        // Other categories always send the parent image along with the item's
                        // text.
                        ServiceEmojiKeyboard.sendImage(emojiTones.get(position).getParent(), emojiTones.get(position).getText());
                    } else {
                        // The first two categories go in as an inline image of the saved tone while
                        // is_visible is set. Everything else is sent as an image straight away.
                        ArrayList<Integer> tones = emojiParents.get(position).getCategory().equals(self.getResources().getString(R.string.nav_1)) ? arrayListEmoji : arrayListSticker;
                        // The saved child if its index is above 0 and children exist, otherwise
                        // the parent; a saved 3 picks getChildren().get(2).
                        EmojiStore shown = tones.get(position) > 0 && emojiTones.get(position).getChildren().size() > 0 ? emojiTones.get(position).getChildren().get(tones.get(position) - 1) : emojiParents.get(position);
                        if (ServiceEmojiKeyboard.is_visible) {
                            ServiceEmojiKeyboard.addImageBitmap(shown, emojiTones.get(position), false);
                        } else {
                            ServiceEmojiKeyboard.sendImage(shown, emojiTones.get(position).getText());

                        }
                    }
                }
            }
        });
        // Items whose text is "blank" (any case) get no popup. Returning false leaves the long
        // press unconsumed; once showPopup opens a popup, toneSelector is set, so a tap handled
        // afterwards sends nothing.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!emojiTones.get(position).getText().equalsIgnoreCase("blank"))
                    showPopup(parent, (ImageView) v, emojiTones.get(position), position);
                else Log.e("Tone selecter", "blank");
                return false;
            }
        });
    }

    /**
     * Does nothing for items without tone variants. Otherwise it keeps the cell's current
     * drawable, clears the cell while the popup shows, and restores the drawable when the popup is
     * dismissed.
     */
    private final void showPopup(final ViewGroup parent, final ImageView parentView, EmojiTones tone, final int position) {
        final Drawable parentImage = parentView.getDrawable();
        if (tone.getChildren().size() > 0) {
            toneSelector = true;
            LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupLayout = inflater.inflate(R.layout.grid_object_tone, null);

            LinearLayout popupFrame = (LinearLayout) popupLayout.findViewById(R.id.popup_element);
            // The 200×200 px size is only a starting value; update below sets the real position
            // and size.
            final PopupWindow popUp = new PopupWindow(popupFrame, 200, 200, true);

            LinearLayout toneWrapper = (LinearLayout) popupLayout.findViewById(R.id.popup_element_tones);
            toneWrapper.setPadding(dps_to_pix(TONE_POPUP_MARGIN / 2), dps_to_pix(TONE_POPUP_MARGIN / 2), 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dps_to_pix(1), LinearLayout.LayoutParams.MATCH_PARENT);

            params.setMargins(dps_to_pix(1), 0, dps_to_pix(1), 0);

            // Only the first child gets the highlighted background.
            int i = 0;
            for (EmojiStore child : tone.getChildren()) {
                if (i == 0)
                    initTone(position, popUp, child, tone, parentView, toneWrapper, true);
                else
                    initTone(position, popUp, child, tone, parentView, toneWrapper, false);
                i++;
            }


            // A background drawable together with outside-touchable lets a touch outside the popup
            // dismiss it.
            popUp.setBackgroundDrawable(new BitmapDrawable());
            popUp.setOutsideTouchable(true);
            // Shown at 0,0 first, then moved and resized by update using the measured screen
            // positions.
            popUp.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            Rect location = locateView(parentView);
            Rect locationSquare = locateView(parent);
            if (self.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait, x is the cell's left minus 20 raw px and y is the cell's top
                // relative to the grid plus (30+10) dp. Width is (children × 30 + 20) dp and
                // height is twice (30+20) dp. With 5 tones at density 2, that gives 340 px by 200
                // px.
                popUp.update(location.left - (TONE_OVERLAY_PADDING * 2),
                        (location.top) - (locationSquare.top) + dps_to_pix(TONE_IMAGE_DIMS + TONE_OVERLAY_PADDING),
                        dps_to_pix((tone.getChildren().size() * TONE_IMAGE_DIMS) + TONE_POPUP_MARGIN),
                        dps_to_pix(TONE_IMAGE_DIMS + TONE_POPUP_MARGIN) * 2);
            } else {
                // Only the grid's top is halved here: with a cell top of 600 and a grid top of
                // 400, y is 600 − 200 = 400.
                popUp.update(location.left - (TONE_OVERLAY_PADDING * 2),
                        (location.top) - (locationSquare.top) / 2,
                        dps_to_pix((tone.getChildren().size() * TONE_IMAGE_DIMS) + TONE_POPUP_MARGIN),
                        dps_to_pix(TONE_IMAGE_DIMS + TONE_POPUP_MARGIN) * 2);
            }
            RelativeLayout popupTab = (RelativeLayout) popupLayout.findViewById(R.id.popup_tab_overlay);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(parentView.getWidth() - TONE_TAB_PADDING, LinearLayout.LayoutParams.MATCH_PARENT);
            // How far a row of tones that starts at the cell would run past the grid's right edge.
            // With left 900, 5 tones at density 2 (320 px) and width 1080, the value is 140 px,
            // which is added to the tab's left margin.
            int marginExtra = location.left + dps_to_pix((tone.getChildren().size() * TONE_IMAGE_DIMS) + TONE_OVERLAY_PADDING) - parent.getWidth();
            params1.setMargins(dps_to_pix(TONE_OVERLAY_PADDING) + (marginExtra > 0 ? marginExtra : 0) + TONE_TAB_PADDING / 2, 0, 0, 0);
            popupTab.setLayoutParams(params1);
            // The tab is laid out but then hidden, so its margins take effect only if it is made
            // visible again.
            popupTab.setVisibility(View.GONE);

            // Runs on every kind of dismissal, so the cell image and toneSelector are reset
            // whether the user picks a tone, taps outside or taps the tab.
            popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    parentView.setImageDrawable(parentImage);
                    toneSelector = false;
                }
            });

            LinearLayout popupTabWrapper = (LinearLayout) popupLayout.findViewById(R.id.popup_tab);
            popupTabWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUp.dismiss();
                    parentView.setImageDrawable(parentImage);
                }
            });
            // Clears the cell while the popup covers it; the dismiss listener puts the saved
            // drawable back.
            parentView.setImageDrawable(null);
        }
    }

    /**
     * Adds one tone view to popupFrame. A click on it sends that child, saves its index into the
     * list for its category, and rebinds the grid.
     */
    private void initTone(final int position, final PopupWindow popUp, final EmojiStore toneChild, final EmojiTones toneParent, final ImageView parentView, LinearLayout popupFrame, Boolean isBack) {

        ImageView childTone = new ImageView(self);

        childTone.setLayoutParams(new LinearLayout.LayoutParams(dps_to_pix(TONE_IMAGE_DIMS), dps_to_pix(TONE_IMAGE_DIMS)));
        if (isBack) {
            childTone.setBackgroundResource(R.drawable.blue_back);
        }

        childTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts the child inline while the keyboard flag is set; otherwise sends it with
                // empty text.
                if (ServiceEmojiKeyboard.is_visible)
                    ServiceEmojiKeyboard.addImageBitmap(toneChild, toneParent, false);
                else ServiceEmojiKeyboard.sendImage(toneChild, "");
                try {
                    popUp.dismiss();
                    // dismiss first runs the dismiss listener, which restores the old image; this
                    // load then replaces it, and notifyDataSetChanged rebinds from the saved index
                    // afterwards.
                    Picasso.with(self).load(toneChild.getUrlPath()).into(parentView);
                    toneSelector = false;

                    // The category of the child decides which list is updated. The index is found
                    // by comparing URL paths without case, the last match wins, and it is stored
                    // as i + 1 so that 0 still means the parent; the third child is stored as 3.
                    if (toneChild.getCategory().equalsIgnoreCase(self.getResources().getString(R.string.nav_1))) {
                        for (int i = 0; i < toneParent.getChildren().size(); i++) {
                            if (toneParent.getChildren().get(i).getUrlPath().equalsIgnoreCase(toneChild.getUrlPath()))
                                arrayListEmoji.set(position, i + 1);
                        }
                        String json = gson.toJson(arrayListEmoji);
                        editor.putString("ToneArrayEmoji", json);
                        // commit writes to disk synchronously before the grid is rebound.
                        editor.commit();
                    } else if (toneChild.getCategory().equalsIgnoreCase(self.getResources().getString(R.string.nav_2))) {
                        for (int i = 0; i < toneParent.getChildren().size(); i++) {
                            if (toneParent.getChildren().get(i).getUrlPath().equalsIgnoreCase(toneChild.getUrlPath()))
                                arrayListSticker.set(position, i + 1);
                        }
                        String json = gson.toJson(arrayListSticker);
                        editor.putString("ToneArraySticker", json);
                        editor.commit();
                    }

                    // Rebinds every row so the cell and its badge show the new tone.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("Ex at Set Tone to emoji", e.toString());
                }
            }
        });
        // A local copy is used only if its file exists; otherwise the child's URL is loaded.
        if (toneChild.getLocalPath() != null && self.getFileStreamPath(toneChild.getLocalPath()).exists()) {
            Picasso.with(self).load("file://" + self.getFilesDir().getAbsolutePath() + "/" + toneChild.getLocalPath()).into(childTone);
        } else Picasso.with(self).load(toneChild.getUrlPath()).into(childTone);
        popupFrame.addView(childTone);
    }

    /**
     * Returns the view's bounds in screen coordinates, or null for a null view or if
     * getLocationOnScreen throws a NullPointerException.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * Returns a value from 1 to range inclusive; range must be positive or nextInt throws.
     */
    private int getRandom(int range) {
        Random rand = new Random();
        return rand.nextInt(range) + 1;
    }

    /**
     * Rounds to the nearest pixel: 30 dp at density 2.625 is 78.75 + 0.5, which truncates to 79.
     */
    public int dps_to_pix(int dps) {
        return (int) ((dps * scale) + 0.5f);
    }


    @Override
    public int getItemCount() {
        // Rows are a ceiling division of the item count by the items per row: 7 nav_1 items give 7
        // / 3 = 2, plus 1 for the remainder, so 3 rows.
        if (emojiParents.get(0).getCategory().equalsIgnoreCase(self.getResources().getString(R.string.nav_1))) {
            if ((emojiParents.size() % 3) == 0) {
                return emojiParents.size() / 3;
            } else return (emojiParents.size() / 3) + 1;
        } else if (emojiParents.get(0).getCategory().equalsIgnoreCase(self.getResources().getString(R.string.nav_2))) {
            if ((emojiParents.size() % 2) == 0) {
                return emojiParents.size() / 2;
            } else
                return (emojiParents.size() / 2) + 1;
        } else return emojiParents.size();

    }

    /**
     * Holds up to three image slots; onBindViewHolder touches only the slots that the chosen
     * category's layout fills.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView1 = (ImageView) itemView.findViewById(R.id.grid_item_image1);
            imageView2 = (ImageView) itemView.findViewById(R.id.grid_item_image2);
            imageView3 = (ImageView) itemView.findViewById(R.id.grid_item_image3);
        }

    }

}
