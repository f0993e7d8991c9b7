/*
 * Kinds of clicked search result reported as feedback: radio or podcast.
 */
package com.garlano.ituner.repositories.search

enum class SearchFeedbackType {
    RADIO,
    PODCAST
}
