/*
 * A frameless, untitled dialog that takes the user through two permission steps in order:
 * notifications on Android 13 and later, then exact alarms. The button calls
 * requestAllPermissions, which asks only for the first permission still missing. The permission
 * result callback either moves on to the next step or, on denial, opens the app's system settings
 * page. onResume checks both permissions again, so coming back from settings or the exact-alarm
 * screen sends the success event and dismisses the dialog. The binding exists only between
 * onCreateView and onDestroyView, and onViewCreated relies on it.
 */
package com.tordato.countryradios.screens.permissions

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.garlano.ituner.utils.UserAlarmUseCase
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.databinding.CrFragmentFavoritesRecentsBinding
import com.tordato.radios.ma.R

class RequestAlarmPermissionsDialog: DialogFragment() {

    var binding: CrFragmentFavoritesRecentsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_FRAME, R.style.SettingsDayNightDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.dialog_request_alarm_permissions, container, false)
        // Id of the first required child that is missing
        var missingId = R.id.alarm_cta
        // The checks are nested, so missingId moves on only after each child is found. For
        // example, if alarm_cta and description exist but screen_title does not, the exception
        // names screen_title.
        val alarmCta = ViewBindings.findChildViewById<Button>(view, R.id.alarm_cta)
        if (alarmCta != null) {
            missingId = R.id.description
            if (ViewBindings.findChildViewById<TextView>(view, R.id.description) != null) {
                missingId = R.id.screen_title
                if (ViewBindings.findChildViewById<TextView>(view, R.id.screen_title) != null) {
                    val root = view as ConstraintLayout
                    this.binding = CrFragmentFavoritesRecentsBinding(root, alarmCta)
                    return root
                }
            }
        }
        // Fails at once and gives the resource name of the missing view, instead of returning a
        // half-bound layout.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        this.binding = null

        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The index is -1 when this result carries no POST_NOTIFICATIONS entry, and then the
            // result is ignored. The match is by permission name, not by request code.
            val index = permissions.indexOf(Manifest.permission.POST_NOTIFICATIONS)

            if (index != -1) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant, the chain runs again to reach the exact-alarm step.
                    requestAllPermissions()
                } else {
                    // After a denial, the app details settings page opens. onResume finishes the
                    // flow if the user grants the permission there.
                    val uri = Uri.fromParts("package", requireContext().packageName, null)
                    startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, including the return from the settings or exact-alarm
        // screens.
        if (UserAlarmUseCase.hasAlarmAndNotificationPermissions(requireContext())) {
            EventsHelper.sendEvent(requireContext(), "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS")

            dismiss() // No more permissions to handle
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding!!.dynamicHeader as Button).setOnClickListener {
            requestAllPermissions()
        }
    }

    fun requestAllPermissions() {
        val activity = requireActivity()
        // Notifications are checked first. Below Android 13 there is no runtime notification
        // permission, so only the exact-alarm check applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !UserAlarmUseCase.hasNotificationsEnabled(activity)) {
            // Need notifications permission!
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 291)
        } else if (!UserAlarmUseCase.canSetExactAlarmsOrTimers(activity)){
            // Need alarm/timer permissions
            UserAlarmUseCase.requestExactAlarmPermission(requireActivity(), "com.tordato.radios.ma")
        } else {
            // Both permissions are already held, so this sends the same success event as onResume.
            EventsHelper.sendEvent(requireContext(), "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS")

            dismiss() // No more permissions to handle
        }
    }
}
