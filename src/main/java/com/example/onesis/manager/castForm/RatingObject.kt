/*
 * Pairs a rating number with its label for the spinner.
 */
package com.example.onesis.manager.castForm

data class RatingObject(
    var rating: Int,
    var ratingName: String
)
