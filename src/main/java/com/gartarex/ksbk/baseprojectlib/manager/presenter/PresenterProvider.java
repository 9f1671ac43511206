package com.gartarex.ksbk.baseprojectlib.manager.presenter;

/**
 * An activity that has an ActivityPresenter; the arguments are handed to the presenter on every
 * resume.
 */
public interface PresenterProvider {
    Object getArgs();
}
