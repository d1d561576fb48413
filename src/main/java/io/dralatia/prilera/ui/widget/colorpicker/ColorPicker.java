/*
 * Shows preset colors as swipeable pages, each a grid of tappable swatches, and marks the current
 * selection with a translucent circle. The outer view inflates its layout, wires a pager adapter
 * and page indicator, and builds one shared selection indicator. The adapter creates a ColorPage
 * per color array, and each page binds its swatches and moves that single indicator onto the
 * swatch matching selectedColor. Calling setSelectedColor rebuilds every page so the indicator
 * follows, and a static helper draws a random color from the same arrays.
 */
package io.dralatia.prilera.ui.widget.colorpicker;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.dralatia.prilera.R;
import io.dralatia.prilera.core.ui.picker.ValuePicker;
import io.dralatia.prilera.databinding.ColorPageBinding;
import io.dralatia.prilera.databinding.ColorPickerBinding;
import io.dralatia.prilera.model.XColor;
import io.dralatia.prilera.util.ColorUtils;

import java.util.Random;

public final class ColorPicker extends FrameLayout implements ValuePicker<XColor> {
    /**
     * One color array resource per pager page, in page order; getCount and pickRandomColor both
     * read its length, so adding an entry adds a page.
     */
    static final int[] COLOR_ARRAYS = {
            R.array.color_picker_colors1,
            R.array.color_picker_colors2,
            R.array.color_picker_colors3,
            R.array.color_picker_colors4,
            R.array.color_picker_colors5
    };
    /**
     * Twelve swatch slots, three per row; bindSwatches maps color index i to slot i, so each color
     * array must hold at most twelve colors or the lookup runs past the end of this array.
     */
    private static final int[] SWATCH_IDS = {
            R.id.color1_1, R.id.color1_2, R.id.color1_3,
            R.id.color2_1, R.id.color2_2, R.id.color2_3,
            R.id.color3_1, R.id.color3_2, R.id.color3_3,
            R.id.color4_1, R.id.color4_2, R.id.color4_3
    };
    private static final Random random = new Random();
    XColor selectedColor;
    OnColorSelectedListener onColorSelectedListener;
    private ColorPickerBinding binding;
    private ImageView selectionIndicator;

    public ColorPicker(Context context) {
        this(context, null, 0);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * Picks an array first and then a color inside it, so colors are not equally likely when
     * arrays differ in size: with five arrays where one holds 4 colors and another 12, each color
     * of the first has 1/5 × 1/4 = 5% and each of the second about 1.7%. An empty array makes
     * nextInt(0) throw.
     */
    public static int pickRandomColor(Context context) {
        int i = COLOR_ARRAYS[random.nextInt(COLOR_ARRAYS.length)];
        int[] colorArray = ColorUtils.getIntArray(context, i);
        return colorArray[random.nextInt(colorArray.length)];
    }

    private void setup(Context context) {
        // We want the indicator to be shown outside the view pager and page boundaries
        setClipChildren(false);
        setClipToPadding(false);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.color_picker, this, true);
        binding.viewPager.setAdapter(new ColorAdapter(context));
        // With five pages and a limit of three on each side, all pages stay alive unless the first
        // or last page is current, in which case only the page at the opposite end is destroyed.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.pageIndicator.setViewPager(binding.viewPager);

        int margins = (int) getResources().getDimension(R.dimen.color_picker_swatch_selected_margin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margins, margins, margins, margins);
        params.gravity = Gravity.CENTER;

        // The indicator is created once and shared by all pages; it is not attached here, only
        // later by a ColorPage whose swatch matches the selected color.
        selectionIndicator = new AppCompatImageView(context);
        selectionIndicator.setAlpha(0.7f);
        selectionIndicator.setImageResource(R.drawable.ic_brightness_1_48px);
        selectionIndicator.setLayoutParams(params);
    }

    public void setSelectedColor(XColor color) {
        selectedColor = color;
        // Because getItemPosition returns POSITION_NONE, this makes the pager destroy and
        // re-create every page, and bindSwatches then re-attaches the indicator to the new match.
        binding.viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Get the pickers selected value.
     */
    @Override
    public XColor get() {
        return selectedColor;
    }

    @Override
    public final String getTitle() {
        return getContext().getString(R.string.pick_a_color);
    }

    /**
     * Called when a return press or back press occurs.
     *
     * @return Return true to prevent this event from being propagated further, or false to indicate
     * that you have not handled this event and it should continue to be propagated.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
    }

    public void setTitle(int titleRes) {
        // A zero resource id hides the title and its separator instead of looking up a string.
        if (titleRes == 0) {
            binding.tvTitle.setVisibility(GONE);
            binding.titleSeparator.setVisibility(GONE);
        } else {
            binding.tvTitle.setText(titleRes);
            binding.tvTitle.setVisibility(VISIBLE);
            binding.titleSeparator.setVisibility(VISIBLE);
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(XColor color);
    }

    final class ColorPage extends FrameLayout {
        private ColorPageBinding binding;

        public ColorPage(Context context) {
            this(context, null, 0);
        }

        public ColorPage(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        // Detach the indicator from the previous page and attach it to the current page.
        private void attachIndicator(View view) {
            // A view can have only one parent, so the indicator is removed from wherever it sits
            // before being added to the swatch's parent, where it is added last and so drawn over
            // the swatch.
            ViewGroup parent = (ViewGroup) selectionIndicator.getParent();
            if (parent != null) {
                parent.removeView(selectionIndicator);
            }
            parent = (ViewGroup) view.getParent();
            parent.addView(selectionIndicator);
        }

        void bindSwatches(int[] deviceColors) {
            setClipChildren(false);
            setClipToPadding(false);

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            binding = DataBindingUtil.inflate(layoutInflater, R.layout.color_picker_page, this, true);
            // If several swatches match the selected color, the indicator ends on the last one,
            // because each attach moves it.
            for (int i = 0; i < deviceColors.length; i++) {
                final int color = deviceColors[i];
                FrameLayout frameLayout = (FrameLayout) binding.getRoot().findViewById(SWATCH_IDS[i]);
                ImageView swatch = (ImageView) frameLayout.findViewById(R.id.ivSwatch);
                swatch.setImageDrawable(new SwatchDrawable(new Drawable[]{a.b.i.c.a.a_2
                        .b(getContext(), R.drawable.color_picker_swatch)}, color));
                swatch.setOnClickListener(new SwatchClickListener(this, color));

                if (selectedColor != null && color == selectedColor.getColor()) {
                    attachIndicator(swatch);
                }
            }
        }
    }

    private final class ColorAdapter extends PagerAdapter {
        private Context context;

        ColorAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return COLOR_ARRAYS.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ColorPage ColorPage = new ColorPage(context);
            int[] colors = ColorUtils.getIntArray(getContext(), COLOR_ARRAYS[position]);
            ColorPage.bindSwatches(colors);
            container.addView(ColorPage);
            return ColorPage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
