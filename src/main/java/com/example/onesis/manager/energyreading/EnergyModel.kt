/*
 * Mutable pair of a reading time and its reading, both strings.
 */
package com.example.onesis.manager.energyreading

data class EnergyModel (
    var time : String,
    var reading : String
)
