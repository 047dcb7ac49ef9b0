package com.wellafen.neighbor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellafen.neighbor.R;

/**
 * The app's own confirm dialog (layout alert_dialog_view): an icon, a title, a message and up to
 * two buttons. A button shows only once its text is set. The click listener runs as given, so a
 * caller that wants the dialog closed dismisses it in the listener; a null listener just dismisses.
 */
public class AlertDialog extends Dialog {

    private final ImageView iconImageView;
    private final TextView titleTextView;
    private final TextView messageTextView;
    private final Button positiveButton;
    private final Button negativeButton;

    public AlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog_view);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        iconImageView = findViewById(R.id.alert_dialog_icon);
        titleTextView = findViewById(R.id.alert_dialog_title);
        messageTextView = findViewById(R.id.alert_dialog_message);
        positiveButton = findViewById(R.id.alert_dialog_positive);
        negativeButton = findViewById(R.id.alert_dialog_negative);
    }

    public void setIcon(int drawableRes) {
        iconImageView.setImageResource(drawableRes);
        iconImageView.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setMessage(String message) {
        messageTextView.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener onClickListener) {
        setButton(positiveButton, text, onClickListener);
    }

    public void setNegativeButton(String text, View.OnClickListener onClickListener) {
        setButton(negativeButton, text, onClickListener);
    }

    private void setButton(Button button, String text, final View.OnClickListener onClickListener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }
}
