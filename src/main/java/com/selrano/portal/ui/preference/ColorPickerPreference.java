/*
 * Dialog preference for picking an ARGB color, persisted as a decimal string. The color field is
 * loaded from storage on setup and each time the dialog view is built, and it is painted into the
 * widget swatch on bind. It is written back only when the dialog closes positively and the change
 * listener accepts it. Live picker changes feed the new-color panel, while the old-color panel
 * keeps the starting value.
 */
package com.selrano.portal.ui.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selrano.portal.R;
import com.selrano.portal.views.util.StringUtils;

import org.afzkl.colorpicker.views.ColorPanelView;
import org.afzkl.colorpicker.views.ColorPickerView;

public class ColorPickerPreference extends DialogPreference implements ColorPickerView.OnColorChangedListener {
	 
    private ColorPickerView colorPicker;
    private ColorPanelView oldColorPanel;
    private ColorPanelView newColorPanel;
 
    private ColorPickerView.OnColorChangedListener colorListener;
    /**
     * Stored with Integer.toString, so opaque black 0xFF000000 is kept as "-16777216", which
     * Integer.parseInt reads back to the same int.
     */
    private int color;
 
    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.color_picker_preference_widget);
    }
    
	/**
	 * Any parse failure, such as a non-numeric or empty persisted string, falls back to 0xFFFFFF.
	 */
	private void restoreColor(Object defaultValue) {
		try {			
			color = Integer.parseInt(getPersistedString(StringUtils.toStringOrEmpty(defaultValue)));
        }
        catch (Exception ex) {
            color = 0xFFFFFF;
        }
	}
    
    protected void onBindView(View view) {
        super.onBindView(view);
        View colorView = view.findViewById(R.id.color_picke_preference_view);
        // The swatch is recolored only when the widget layout has this view and its background is
        // a GradientDrawable.
        if (colorView != null) {
        	@SuppressWarnings("deprecation")
        	Drawable background =  colorView.getBackground();
        	if (background instanceof GradientDrawable) {
	            ((GradientDrawable)background).setColor(color);
        	}
        }
    }
    
    @Override
    protected View onCreateDialogView() {
    	
    	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
        View view = inflater.inflate(R.layout.dialog_color_picker, null);
 
        // Reloads from storage each time the dialog opens, so a color picked in a cancelled dialog
        // is not carried over.
        restoreColor(0xFFFFFF);
 
        colorPicker = (ColorPickerView) view.findViewById(R.id.color_picker_view);
        oldColorPanel = (ColorPanelView) view.findViewById(R.id.old_color_panel);
        newColorPanel = (ColorPanelView) view.findViewById(R.id.new_color_panel);
 
        LinearLayout oldColorPeekLayout = (LinearLayout) oldColorPanel.getParent();
        // Pads the old-color row by the picker's drawing offset on both sides so it lines up with
        // the picker's drawn area.
        oldColorPeekLayout.setPadding(Math.round(colorPicker.getDrawingOffset()), 0, Math.round(colorPicker.getDrawingOffset()), 0);
 
        colorPicker.setOnColorChangedListener(this);
 
        oldColorPanel.setColor(color);
        colorPicker.setColor(color, true);
 
        // colorPicker stays null until this method runs, so showAlphaSlider and getSelectedColor
        // work only after the dialog view exists.
        showAlphaSlider(true);
 
        return view;
    }
 
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            color = getSelectedColor();
            String colorStr = Integer.toString(color);
 
            // color is already updated above, so a rejected change still leaves the pick in
            // memory, though nothing is persisted.
            if (callChangeListener(colorStr)) {
                if (shouldPersist()) persistString(colorStr);
                notifyChanged();
            }
        }
    }
 
    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
    	// restorePersistedValue is ignored: a persisted string wins when present, and defaultValue
    	// is used otherwise.
    	restoreColor(defaultValue);
    }

    @Override
    public void onColorChanged(int color) {
 
        newColorPanel.setColor(color);
 
        if (colorListener != null) colorListener.onColorChanged(color);
 
    }
 
    /**
     * Sets the visibility of the alpha slider.
     *
     * @param show Set true to show the alpha slider.
     */
    public void showAlphaSlider(boolean show) {
        colorPicker.setAlphaSliderVisible(show);
    }
 
    /**
     * Get the currently selected color from the color picker.
     *
     * @return Returns an integer representing the currently selected color
     */
    public int getSelectedColor() {
        return colorPicker.getColor();
    }
 
 
}
