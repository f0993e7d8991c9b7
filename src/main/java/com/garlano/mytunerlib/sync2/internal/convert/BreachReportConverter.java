package com.garlano.mytunerlib.sync2.internal.convert;

import com.garlano.mytunerlib.domain.BreachReport;

/**
 * Room type converter between a BreachReport and the integer its table stores for it.
 */
public final class BreachReportConverter {
    public static BreachReport toBreachReport(int id) {
        return new BreachReport(id);
    }

    public final long from(BreachReport report) {
        return report.id;
    }
}
