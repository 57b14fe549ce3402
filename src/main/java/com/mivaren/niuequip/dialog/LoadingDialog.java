/*
 * Shows a loading layout in a themed dialog that the back key can close but a tap outside cannot.
 */
package com.mivaren.niuequip.dialog;

import android.app.Dialog;
import android.content.Context;

import com.mivaren.niuequip_en.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.Theme_Light_AreaScreenDialogAct);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.loading_dialog);
	}
}
