/*
 * Dialog that asks the user to update the app. It shows an optional title and message and an
 * optional close icon, and its update button opens the app's page on the store. The constructor
 * only stores the values; onCreate inflates the layout and applies them, so views exist only after
 * the dialog is shown.
 */
package com.dalveno.generic.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveno.walton.R;

public class UpdateDialog extends Dialog
{
    private TextView titleView, messageView, updateButton;
    ImageView closeButton;
    String title, message;
    private Context context;
    /**
     * Decides whether the user may close the dialog with the close icon.
     */
    private boolean showClose;
    public UpdateDialog(Context context, String title, String message, boolean showClose)
    {
        super(context);
        this.context=context;
        this.title=title;
        this.message=message;
        this.showClose=showClose;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_app_update);
        titleView = findViewById(R.id.tvTitle);
        messageView= findViewById(R.id.tvMessage);
        updateButton=findViewById(R.id.tvUpdateNow);
        closeButton=findViewById(R.id.ivClose);
        if(showClose){
            closeButton.setVisibility(View.VISIBLE);
        }
        else{
            closeButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Empty or null text hides the view, so no blank title or message area is left.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        else
            titleView.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(message)){
            messageView.setText(message);
        }
        else
            messageView.setVisibility(View.GONE);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store details page for this app's own package. If no activity can
                // handle it, the same request is retried with a fixed package id, and a second
                // failure is ignored. The dialog stays open either way.
                final String appPackageName = context.getPackageName();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+"com.dalveno.walton")));
                    } catch (ActivityNotFoundException ignored) {
                        // No activity on the device can open the store page.
                    }
                }
            }
        });
    }
}
