/*
 * Connects PersonInfoActivity to its layout. It looks up the three value text views and the three
 * row layouts, stores them in the activity's fields, and sends clicks on each row to
 * onViewClicked. unbind undoes this by clearing those fields and click listeners, and it may run
 * only once.
 */
package com.zalvora.store.ui.mine.upgrade;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.base.baiyang.widget.TypefaceTextView;

public class PersonInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    private PersonInfoActivity target;

    /**
     * The three row views are kept so unbind can remove their click listeners.
     */
    private View sexLayoutView;
    private View birthdayLayoutView;
    private View cityLayoutView;

    public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
        // Searches the whole window's decor view, so the activity must already hold its content
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
        this.target = target;

        View view;
        // A missing view, or a view of another type, throws with the given description.
        target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TypefaceTextView.class);
        view = Utils.findRequiredView(source, R.id.sexLayout, "field 'sexLayout' and method 'onViewClicked'");
        target.sexLayout = Utils.castView(view, R.id.sexLayout, "field 'sexLayout'", LinearLayout.class);
        sexLayoutView = view;
        // DebouncingOnClickListener drops a repeat click that arrives right after the first, so
        // one quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TypefaceTextView.class);
        view = Utils.findRequiredView(source, R.id.birthdayLayout, "field 'birthdayLayout' and method 'onViewClicked'");
        target.birthdayLayout = Utils.castView(view, R.id.birthdayLayout, "field 'birthdayLayout'", LinearLayout.class);
        birthdayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TypefaceTextView.class);
        view = Utils.findRequiredView(source, R.id.cityLayout, "field 'cityLayout' and method 'onViewClicked'");
        target.cityLayout = Utils.castView(view, R.id.cityLayout, "field 'cityLayout'", LinearLayout.class);
        cityLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PersonInfoActivity target = this.target;
        // A second call to unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sex = null;
        target.sexLayout = null;
        target.birthday = null;
        target.birthdayLayout = null;
        target.city = null;
        target.cityLayout = null;

        // Removing the listeners drops their references to target.
        sexLayoutView.setOnClickListener(null);
        sexLayoutView = null;
        birthdayLayoutView.setOnClickListener(null);
        birthdayLayoutView = null;
        cityLayoutView.setOnClickListener(null);
        cityLayoutView = null;
    }
}
