/*
 * Hands out the String key from UserViewModel_HiltModules.KeyModule.provide() as a javax.inject
 * Provider. create() returns one shared instance, which InstanceHolder's static initializer builds
 * when the holder class is first used. get() simply calls the static provide().
 */
package com.dorlarex.wz.ui.viewmodels;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String>{
    public static UserViewModel_HiltModules_KeyModule_ProvideFactory create(){
        return UserViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.getInstance();
    }

    public static String provide(){
        String key = UserViewModel_HiltModules.KeyModule.provide();
        // Throws if the key is null, so callers never get null.
        Preconditions.checkNotNullFromProvides(key);
        return key;
    }

    @Override
    public String get(){
        return provide();
    }

    public static final class InstanceHolder{
        private static final UserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE;

        static{
            INSTANCE = new UserViewModel_HiltModules_KeyModule_ProvideFactory();
        }

        public static UserViewModel_HiltModules_KeyModule_ProvideFactory getInstance(){
            return INSTANCE;
        }

        private InstanceHolder(){
        }
    }

}
