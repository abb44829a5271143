/*
 * Hands out the String key from AscribeViewModel_HiltModules.KeyModule.provide() as a javax.inject
 * Provider. create() returns one shared instance, which InstanceHolder's static initializer builds
 * when the holder class is first used. get() simply calls the static provide().
 */
package com.dorlarex.wz.ui.viewmodels;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AscribeViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String>{
    public static AscribeViewModel_HiltModules_KeyModule_ProvideFactory create(){
        return AscribeViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.getInstance();
    }

    public static String provide(){
        String key = AscribeViewModel_HiltModules.KeyModule.provide();
        // Throws if the key is null, so callers never get null.
        Preconditions.checkNotNullFromProvides(key);
        return key;
    }

    @Override
    public String get(){
        return provide();
    }

    public static final class InstanceHolder{
        private static final AscribeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE;

        static{
            INSTANCE = new AscribeViewModel_HiltModules_KeyModule_ProvideFactory();
        }

        public static AscribeViewModel_HiltModules_KeyModule_ProvideFactory getInstance(){
            return INSTANCE;
        }

        private InstanceHolder(){
        }
    }

}
