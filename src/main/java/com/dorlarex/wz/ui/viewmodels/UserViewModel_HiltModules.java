/*
 * The string equals UserViewModel's fully qualified name, so moving or renaming the class requires
 * changing it too.
 */
package com.dorlarex.wz.ui.viewmodels;

/**
 * The key under which UserViewModel is kept in the view model map.
 */
public final class UserViewModel_HiltModules {
    public static final class KeyModule {
        public static String provide() {
            return "com.dorlarex.wz.ui.viewmodels.UserViewModel";
        }
    }
}
