package com.garlano.mytunerlib.domain;

import com.garlano.mytunerlib.data.ServiceTask;

/**
 * Entity-kind keys of the configuration tables; each subclass names one table.
 */
public abstract class ConfigBase extends ServiceTask {
}
