package com.garlano.mytunerlib.backend

import com.garlano.mytunerlib.data.ServiceTask

/**
 * Descriptor of StreamMetadata rows (the sequence table); the DAO registry maps it to that
 * table's DAO.
 */
class StreamMetadataType : ServiceTask()
