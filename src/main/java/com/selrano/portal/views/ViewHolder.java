package com.selrano.portal.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewHolder is stored as the tag of its view so adapters can recover it when they reuse the
 * view.
 */
public class ViewHolder{

	private View view;
	
	public void setView(View view){
		this.view = view;
		// obtain() reads this tag back to decide whether a view can be reused.
		view.setTag(this);
	}
	
	public final View getView2(){
		return view;
	}
	
	/**
	 * Returns the holder of type @param viewClass kept as tag of
	 * @param convertView<br>, or creates a new one holding a view inflated from
	 * layout res @param layout in the parent view (@param parent<br>).
	 *
	 * viewClass is expected to be a sublass of ViewHolder that keeps a reference
	 * to the allocated  convertView<b>.
	 *
	 * @param viewClass
	 * @param layout
	 * @param convertView
	 * @param parent
	 * @param <T>
	 * @return the view holder
	 * @throws RuntimeException
	 *             if the view holder cannot be created
	 */
	public static <T extends ViewHolder> T obtain(Class<T> viewClass,
			int layout, View convertView, ViewGroup parent) {
		// A view is reused only when its tag's class is exactly viewClass. A subclass does not
		// count. viewClass needs a no-argument constructor that newInstance can call.
		if (convertView == null || convertView.getTag().getClass() != viewClass) {
			Context context = parent.getContext();
			try {
				T viewHolder = viewClass.newInstance();

				// Inflate convert view
				convertView = (LayoutInflater.from(context).inflate(layout,
						parent, false));

				viewHolder.setView(convertView);
				return viewHolder;
			} catch (Throwable e) {
				throw new RuntimeException("ViewHolder creation failed", e);
			}
		}
		return (T) convertView.getTag();
	}
	
}
