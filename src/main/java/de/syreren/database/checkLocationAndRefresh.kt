package de.syreren.database

import de.syreren.utils.GeoHelper

internal suspend inline fun Database.checkLocationAndRefresh(){
    //only try 2 times to get a new position
    var counter = 2
    //loop until a location could be determined
    while(counter-->0 && GeoHelper.getLocation(ctx, "high").location == null);
    if(counter >= 0){
        //we could get a location, so that we can update the distance
        openHelper?.lastPositionTime = 0L
        checkAll(listOf("_distance"))
    }
}
