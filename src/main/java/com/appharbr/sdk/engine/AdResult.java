package com.appharbr.sdk.engine;

import java.util.HashSet;
import java.util.Set;

/** The verdict on one ad with the reasons it was blocked or reported. */
public class AdResult {
    public AdStateResult adStateResult;
    public final Set<AdBlockReason> blockReasons = new HashSet<>();
    public final Set<AdBlockReason> reportReasons = new HashSet<>();

    public AdResult(AdStateResult adStateResult) {
        this.adStateResult = adStateResult;
    }

    public AdStateResult getAdStateResult() {
        return adStateResult;
    }

    public AdBlockReason[] getBlockReasons() {
        return blockReasons.toArray(new AdBlockReason[0]);
    }

    public AdBlockReason[] getReportReasons() {
        return reportReasons.toArray(new AdBlockReason[0]);
    }

    /** Takes the new state only when it weighs more than the current one. */
    public void changeAdStateIfNeeded(AdStateResult state) {
        if (state != null && (adStateResult == null || state.ordinal() > adStateResult.ordinal())) {
            adStateResult = state;
        }
    }

    /** Adds the other result's reasons and takes its state when it weighs more. */
    public void merge(AdResult other) {
        if (other == null) return;
        changeAdStateIfNeeded(other.adStateResult);
        blockReasons.addAll(other.blockReasons);
        reportReasons.addAll(other.reportReasons);
    }

    public void releaseResources() {
        blockReasons.clear();
        reportReasons.clear();
        adStateResult = AdStateResult.UNKNOWN;
    }
}
