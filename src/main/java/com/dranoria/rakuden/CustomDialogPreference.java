/*
 * Dialog preference whose dialog shows only a custom layout with four buttons. Both constructors
 * clear the standard positive and negative buttons, and onCreateDialogView wires every layout
 * button to this object's onClick. Only the cancel button changes state, setting the operation
 * code from 0 to 1, which getOperation reports; closing the dialog saves nothing.
 */
package com.dranoria.rakuden;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class CustomDialogPreference extends DialogPreference implements View.OnClickListener {
	/**
	 * Starts at 0 in both constructors; the cancel button sets it to 1, and no shown code sets it
	 * back.
	 */
	private int ope;

	public CustomDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A null text removes the default dialog button, so the layout's own buttons are the only
		// controls.
		setNegativeButtonText(null);
		setPositiveButtonText(null);
		ope=0;
	}

	public CustomDialogPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setNegativeButtonText(null);
		setPositiveButtonText(null);
		ope=0;
	}

    public int getOperation() {
        return ope;
    }

    protected View onCreateDialogView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View v = inflater.inflate(R.layout.dialog, null);
        Button btn_change = (Button)v.findViewById(R.id.btn_change);
        Button btn_delete = (Button)v.findViewById(R.id.btn_delete);
        Button btn_test = (Button)v.findViewById(R.id.btn_test);
        Button btn_cancel = (Button)v.findViewById(R.id.btn_cancel);
        btn_change.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_test.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        return v;
    }

    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.btn_change:
                break;
            case R.id.btn_delete:
                break;
            case R.id.btn_test:
            	break;
            case R.id.btn_cancel:
                ope=1;
                break;
        }
    }

    protected void onDialogClosed(boolean positiveResult) {
    }


}
