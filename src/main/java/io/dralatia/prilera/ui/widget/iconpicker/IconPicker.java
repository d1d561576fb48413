/*
 * Lets the user choose an icon from a grid filled with the list from IconHelper.getIcons(), and
 * reports the choice. setup inflates the bound layout and builds an IconAdapter that renders each
 * cell as an IconView. A click stores the icon at that position as the current value and passes it
 * to the listener if one is set. setIcon changes the value without notifying the listener or
 * touching the grid, and get returns whatever was last set or clicked, which is null until then.
 */
package io.dralatia.prilera.ui.widget.iconpicker;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import io.dralatia.prilera.R;
import io.dralatia.prilera.core.widget.picker.ValuePicker;
import io.dralatia.prilera.databinding.IconPickerBinding;
import io.dralatia.prilera.helper.IconHelper;
import io.dralatia.prilera.model.XIcon;
import io.dralatia.prilera.util.Logger;

import java.util.List;

public final class IconPicker extends FrameLayout implements ValuePicker<XIcon> {

  public static final String TAG = Logger.getTag(IconPicker.class);
  private IconPickerBinding b;
  private IconAdapter ad;
  private XIcon icon;
  private OnIconSelectedListener l;

  public IconPicker(@NonNull Context context) {
    this(context, null);
  }

  public IconPicker(@NonNull Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IconPicker(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  private void setup(Context context) {
    b = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.icon_picker, this, true);
    // The adapter is kept in ad so the click handler can look up the icon at the clicked position.
    b.iconGrid.setAdapter(ad = new IconAdapter(context, IconHelper.getIcons()));
    b.iconGrid.setOnItemClickListener((parent, view, position, id) -> {
      // The value is stored before the listener runs, so a listener calling get() already sees the
      // new icon.
      icon = (XIcon) ad.getItem(position);
      if (l != null) {
        l.onIconSelected(icon);
      }
    });
  }

  public void setIcon(XIcon icon) {
    this.icon = icon;
  }

  @Override
  public XIcon get() {
    return icon;
  }

  @Override
  public String getTitle() {
    return getContext().getString(R.string.pick_an_icon);
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }

  public void setOnIconChangedListener(OnIconSelectedListener l) {
    this.l = l;
  }

  public void setTitle(@StringRes int title) {
    // A resource id of 0 means no title: the title and its divider are hidden together.
    if (title == 0) {
      b.title.setVisibility(GONE);
      b.titleDivider.setVisibility(GONE);
    } else {
      b.title.setText(title);
      b.title.setVisibility(VISIBLE);
      b.titleDivider.setVisibility(VISIBLE);
    }
  }

  public interface OnIconSelectedListener {
    void onIconSelected(XIcon icon);
  }

  private static final class IconAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<XIcon> icons;

    IconAdapter(Context context, List<XIcon> icons) {
      this.inflater = LayoutInflater.from(context);
      this.icons = icons;
    }

    @Override
    public int getCount() {
      return icons.size();
    }

    @Override
    public Object getItem(int position) {
      return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Item ids come from the hash of the icon's id string, so two icons whose ids hash alike
      // share an item id.
      return icons.get(position).getId().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      XIcon icon = icons.get(position);
      ViewHolder vh;
      // A new row is inflated only when there is no recycled view, and a recycled view carries its
      // ViewHolder as its tag. The cast requires the root of icon_picker_item to be an IconView.
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.icon_picker_item, parent, false);
        vh = new ViewHolder((IconView) convertView);
        convertView.setTag(vh);
      } else {
        vh = (ViewHolder) convertView.getTag();
      }
      vh.iconView.setIcon(icon);
      return convertView;
    }

    private static class ViewHolder {

      IconView iconView;

      ViewHolder(IconView iconView) {
        this.iconView = iconView;
      }
    }
  }
}
