package com.garlano.ituner.media.service2.dependencies.metadata;

import com.garlano.mytuner.dataprovider.api.APIResponse;

import java.util.Date;

/**
 * One poll of the metadata server: its answer (null when the call failed or had no stream URL)
 * and when it was asked.
 */
public class RxServerMetadataResult {
    private final APIResponse.RadioMetadata apiMetadata;
    private final Date requestDate;

    public RxServerMetadataResult(APIResponse.RadioMetadata apiMetadata, Date requestDate) {
        this.apiMetadata = apiMetadata;
        this.requestDate = requestDate;
    }

    public APIResponse.RadioMetadata getApiMetadata() {
        return apiMetadata;
    }

    public Date getRequestDate() {
        return requestDate;
    }
}
