/*
 * Holds the id and texts shown for the current item, all of them nullable.
 */
package com.garlano.ituner.media.service2.session.mapping

data class MediaServiceDisplayPlayable(
    val mediaId: MediaServiceMediaId?,
    val title: String?,
    val subtitle: String?,
    val artworkUrl: String?,
)
