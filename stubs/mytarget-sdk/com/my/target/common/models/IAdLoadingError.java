// Stand-in for the myTarget SDK (com.my.target:mytarget-sdk): the error a failed load reports, only what the ad-quality code names.
package com.my.target.common.models;

public interface IAdLoadingError {
    int getCode();

    String getMessage();
}
