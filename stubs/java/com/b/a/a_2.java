// Stand-in for a list dialog library, which is not served: a plain Android Dialog holding a
// ListView and an optional footer layout below it.
package com.b.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

public class a_2 {
    private final Dialog dialog;

    private a_2(final Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (builder.backgroundRes != 0) {
            content.setBackgroundResource(builder.backgroundRes);
        }

        ListView list = new ListView(context);
        list.setAdapter(builder.adapter);
        if (builder.listener != null) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    builder.listener.a(a_2.this, builder.adapter.getItem(position), view, position);
                }
            });
        }
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (builder.footerRes != 0) {
            View footer = LayoutInflater.from(context).inflate(builder.footerRes, content, false);
            content.addView(footer);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                builder.expanded ? builder.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(builder.marginLeft, builder.marginTop, builder.marginRight, builder.marginBottom);
        FrameLayout root = new FrameLayout(context);
        root.addView(content, params);

        dialog.setContentView(root);
        // The background drawable above is the dialog's look, so the window's own is cleared.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static Builder a(Context context) {
        return new Builder(context);
    }

    /** Shows the dialog. */
    public void a() {
        dialog.show();
    }

    /** Finds a view in the dialog, its footer included. */
    public View a(int id) {
        return dialog.findViewById(id);
    }

    /** Dismisses the dialog. */
    public void c() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private int backgroundRes;
        private int marginLeft;
        private int marginTop;
        private int marginRight;
        private int marginBottom;
        private BaseAdapter adapter;
        private m listener;
        private boolean expanded;
        private int height;
        private int footerRes;

        private Builder(Context context) {
            this.context = context;
        }

        /** Background drawable resource. */
        public Builder b(int drawableRes) {
            backgroundRes = drawableRes;
            return this;
        }

        /** Accepted and ignored: nothing here needs it. */
        public Builder c(int value) {
            return this;
        }

        /** Margins in px. */
        public Builder a(int left, int top, int right, int bottom) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            marginBottom = bottom;
            return this;
        }

        /** The list's adapter. */
        public Builder a(BaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /** Told when a row is tapped. */
        public Builder a(m listener) {
            this.listener = listener;
            return this;
        }

        /** When expanded, the dialog's content is the given height in px. */
        public Builder a(boolean expanded, int height) {
            this.expanded = expanded;
            this.height = height;
            return this;
        }

        /** Footer layout resource, shown below the list. */
        public Builder a(int layoutRes) {
            footerRes = layoutRes;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
