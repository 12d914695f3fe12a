/*
 * Callbacks that the attendance view model and the post list adapter receive as their listener,
 * reporting request start, results, failures, session expiry and row clicks back to the screen.
 */
package com.example.onesis.manager.attendance

import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.LocationRankListResponse
import com.example.onesis.data.network.response.PostListResponse

interface AttendanceListener {
    fun onStarted()
    fun onLocationListSucccess(locationListResponse: LocationListResponse)
    fun onFailure(message:String)
    fun onPostListSuccess(postListResponse: PostListResponse)
    fun onRankandAttendanceListSuccess(locationRankListResponse: LocationRankListResponse)
    /**
     * position is the clicked post row and is kept to place that post's rank list.
     */
    fun onPostClicked(postModel: PostListResponse.Data.X, position: Int)
    fun onAttendaceClicked(attendanceModel: LocationRankListResponse.Data.X, presentCount: String)
    fun onSuccessAttendance(message:String)
    fun onSessionExpired(message:String)
}
