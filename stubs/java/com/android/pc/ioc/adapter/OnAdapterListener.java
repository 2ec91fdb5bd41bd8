// Stand-in for the annotation IOC framework com.android.pc (OnAdapterListener), written from its callers.
package com.android.pc.ioc.adapter;

/**
 * A list-row holder: a class with @InjectLayer and @InjectView fields; one instance per row view.
 */
public interface OnAdapterListener {

	/** called first when a row is bound; true means the holder fills the row itself */
	boolean willDealItemView(MultipleLazyAdapter adapter, int position);

	/** otherwise called for each @InjectView field by name: a CharSequence becomes that TextView's text */
	Object valueOfItemView(MultipleLazyAdapter adapter, int position, String name);

	/** called last, when the row's views are set */
	void didDealedItemView(MultipleLazyAdapter adapter, int position);
}
