/*
 * Reads @CreatePresenter from a view class and builds the presenter class it names through that
 * class's no-argument constructor. The activity and fragment bases each call this once, in
 * onCreate.
 */
package com.welmerio.mvpframework.factory;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;

/**
 * Builds the presenter named by a view class's {@link CreatePresenter}; null when there is none.
 */
public class PresenterMvpFactory {

    private PresenterMvpFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <P extends BaseMvpPresenter> P createPresenter(Class<?> viewClass) {
        // Because the annotation is @Inherited, a subclass of an annotated view finds its parent's
        // presenter here.
        CreatePresenter annotation = viewClass.getAnnotation(CreatePresenter.class);
        if (annotation == null) {
            return null;
        }
        try {
            return (P) annotation.value().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Presenter " + annotation.value().getName() + " cannot be created", e);
        }
    }
}
