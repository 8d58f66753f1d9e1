package bravetor.myphotoapplock.services;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that "prevent uninstall" in SettingActivity adds and removes; while it is
 * active, the app cannot be uninstalled.
 */
public class MyAdmin extends DeviceAdminReceiver {
}
