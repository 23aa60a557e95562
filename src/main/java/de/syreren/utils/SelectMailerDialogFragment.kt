/*
 * Lets the user pick which mail app receives an intent passed in the arguments. setArguments
 * stores the intent. onCreateDialog queries the apps that handle a mailto SENDTO intent and keeps
 * them in a shared list. launch then sets the chosen entry's package on the stored intent and
 * starts it. With no mail app, a message dialog is shown instead.
 */
package de.syreren.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import de.syreren.R

class SelectMailerDialogFragment : DialogFragment() {
	private var mIntent: Intent? = null

	private var activityList: List<ResolveInfo> = emptyList()

	override fun setArguments(args: Bundle?) {
		super.setArguments(args)

		// The intent must be under the key "intent" when arguments are set, or both onCreateDialog
		// and launch bail out.
		mIntent = args?.getParcelable("intent")
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val context: Context? = getContext()

		if (context == null || mIntent == null) {
			return AlertDialog.Builder(getActivity()).create()
		}

		// query available mail apps
		val intent = Intent(
			Intent.ACTION_SENDTO,
			Uri.fromParts("mailto", "no-reply@mail.example", null)
		)
		val pm = context.packageManager
		// This is kept in a field because launch maps a clicked item index back to an entry of
		// this list.
		activityList = pm.queryIntentActivities(intent, 0)

		val builder = AlertDialog.Builder(getActivity())

		if (activityList.isEmpty()) {
			builder.setMessage(R.string.no_mail_client_found)
			builder.setPositiveButton(
			android.R.string.ok) { dialog, which ->
				// nothing
			}
		} else if (activityList.size == 1) {
			// With exactly one mail app, the intent is started directly without offering a choice,
			// and the fragment goes without showing its dialog.
			this.launch(0)
			showsDialog = false
			dismiss()
		} else {
			val size = activityList.size
			val array = arrayOfNulls<CharSequence>(size)

			for (i in 0 until size) {
				// Labels follow the query order, so the click index equals the list index used by
				// launch.
				array[i] = activityList.get(i).loadLabel(pm)
			}

			builder.setTitle(R.string.send_via)
			builder.setItems(array) { dialog, which -> launch(which) }
			builder.setNegativeButton(
			android.R.string.cancel) { dialog, which ->
				// nothing
			}
		}

		return builder.create()
	}

	private fun launch(id: Int) {
		val context: Context? = getContext()

		if (context == null || mIntent == null) {
			return
		}

		// An index outside the list leaves the intent without a package, so the system resolves
		// it.
		if (id >= 0 && id < activityList.size) {
			// set package
			val info = activityList.get(id)
			val pn = info.activityInfo.packageName
			mIntent?.setPackage(pn)
		}

		try {
			context.startActivity(mIntent)
		} catch (e: ActivityNotFoundException) {
			// no mail app could handle the intent

			if (context !is Activity
				|| !context.isFinishing()
			) {
				val toast = Toast.makeText(context, context.getString(R.string.no_mail_client_found), Toast.LENGTH_LONG)
				toast.setGravity(Gravity.TOP or Gravity.END, 0, 0)
				toast.show()
			}
		}
	}
}
