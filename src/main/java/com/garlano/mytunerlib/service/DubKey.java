package com.garlano.mytunerlib.service;

import com.garlano.mytunerlib.data.ServiceTask;

/**
 * Key of the `dub` table's rows (SessionRecord); the DAO registry maps it to that table's DAO.
 */
public final class DubKey extends ServiceTask {
}
