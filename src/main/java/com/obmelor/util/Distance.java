package com.obmelor.util;

/**
 * Static helpers for positions given in degrees of latitude and longitude. Distances go in and
 * come out in kilometres, with nautical miles used along the way.
 */
public class Distance 
{
    private Distance () {}
    
    /** 
     * @param lat1 degrees lattitude of first point
     * @param lon1 degrees longitude of first point
     * @param lat2 degrees lattitude of second point
     * @param lon2 degrees longitude of second point
     * @return great circle distance between the two points in Km
     */
    public static final float greatCircle 
            (float lat1, float lon1, float lat2, float lon2)
    { 
        float nautical_miles;
        // Identical points return 0 straight away, so the acos path below never sees them.
        if (lat1 == lat2 && lon1 == lon2) 
        {
            nautical_miles = 0f;
        } 
        else if (lon1 == lon2)
        {
            // On the same meridian the arc is just the latitude difference (lat 10 and 12 give 2
            // degrees of arc), which avoids acos losing precision near 1 for short distances.
            nautical_miles 
                    = (float) Convert.degreesToNm(Math.abs(lat1 - lat2));
        }
        else 
        {
            float coordinate_one = (float)Convert.degreesToRadians(lat1);
            float coordinate_two = (float)Convert.degreesToRadians(lat2);

            float factor_x = (float)(Math.cos(coordinate_one)
                                * Math.cos(coordinate_two));
            float factor_y = (float)(Math.sin(coordinate_one)
                                * Math.sin(coordinate_two));

            float angle_longitudes 
                    = (float)Convert.degreesToRadians(lon1 - lon2);

            // Spherical law of cosines: cos d = sin lat1 sin lat2 + cos lat1 cos lat2 cos(lon1 -
            // lon2).
            float acos_argument 
                    = (float)(factor_y + factor_x * Math.cos(angle_longitudes));
    
            float degree_distance;
            // Float rounding can push the argument just past 1 or -1, where acos returns NaN.
            // At or past 1 the points coincide (0); at or past -1 they are antipodal (180 degrees).
            if ((acos_argument < 1.0) && (acos_argument > -1.0)) 
            {
                degree_distance = (float)Convert.radiansToDegrees(
                        (float)Math.acos(acos_argument));
            } 
            else if (acos_argument <= -1.0)
            {
                degree_distance = 180f;
            }
            else 
            {
                degree_distance = 0f;
            }

            nautical_miles = (float)Convert.degreesToNm(degree_distance);
        }
        return (float)Convert.nmToKm(nautical_miles);
    }

    /**
     * True when b lies between a and c with both ends included, whichever end is larger: (10, 5,
     * 0) and (0, 5, 10) are both true.
     */
    static final boolean inClosedInterval(float a, float b, float c) 
    {
        return a < c ? a <= b && b <= c : c <= b && b <= a;
    }
    
    /**
     * Same as inClosedInterval but with the ends excluded, so (0, 0, 10) is false.
     */
    static final boolean inOpenInterval(float a, float b, float c) 
    {
        return a < c ? a < b && b < c : c < b && b < a;
    }

    /**
     * The fraction is dropped before the test, so isOdd(3.7f) is true.
     */
    static final boolean isOdd(float value) 
    {
        return (int) value % 2 != 0;
    }

    static final boolean isEven(float value) 
    {
        return (int) value % 2 == 0;
    }
        
    /** 
     * find the distance from a point to a line defined by two points
     * (you may want the perpendicular instead)
     *
     * @param lat1 degrees lattitude of first point on line
     * @param lon1 degrees longitude of first point on line
     * @param lat2 degrees lattitude of second point on line
     * @param lon2 degrees longitude of second point on line
     * @param point_lat degrees lattitude of point
     * @param point_lon degrees longitude of point
     * @return distance from point to line
     */
    static final float pointToLine(
            float lat1, float lon1, float lat2, float lon2, float point_lat, 
                                                        float point_lon) 
    {
        // Cross-track distance, with both bearings taken from the first point by rhumb line, one
        // to the second point and one to the off-line point.
        RangeBearing line = new RangeBearing();
        rhumblineLatLonToRangeBearing(
                lat1, lon1, lat2, lon2, line);

        RangeBearing point = new RangeBearing();
        rhumblineLatLonToRangeBearing(
                lat1, lon1, point_lat, point_lon, point);

        float angle_cab = Math.abs(point.bearing - line.bearing);
        if(angle_cab > 180.0F) 
        {
            angle_cab = 360.0F - angle_cab;
        } 

        angle_cab = (float)Convert.degreesToRadians(angle_cab);
        float length_of_ab = (float)Convert.kmToRadians(point.range);
        // Right spherical triangle: sin(bc) = sin(angle at a) * sin(ab), all as angles.
        float length_of_bc 
                = (float)Math.asin(Math.sin(angle_cab) * Math.sin(length_of_ab));
        length_of_bc = (float)Convert.radiansToKm(length_of_bc);

        return length_of_bc;
    }
   
    /** 
     * Returns the distance from a point to a segment defined by two points.
     * If the point lies beyond either end of the segment, the great circle
     * distance to that end point (in Km) is returned.
     *
     * @param lat1 degrees lattitude of first point on line
     * @param lon1 degrees longitude of first point on line
     * @param lat2 degrees lattitude of second point on line
     * @param lon2 degrees longitude of second point on line
     * @param point_lat degrees lattitude of point
     * @param point_lon degrees longitude of point
     * @return distance from point to segment
     */
    static final float pointToLineSegment(
            float lat1, float lon1, float lat2, float lon2, float point_lat, 
                                                            float point_lon) 
    {
        // Check against the end at point 2: bearing from point 2 toward point 1, plus the two
        // perpendiculars.
        RangeBearing line = new RangeBearing();
        rhumblineLatLonToRangeBearing(
                lat2, lon2, lat1, lon1, line);

        float right_perpendicular = line.bearing + 90F;
        float left_perpendicular = right_perpendicular + 180F;

        // Keeps the perpendiculars at or below 360. For example, a bearing of 300 gives right 390
        // -> 30 and left 210.
        if (right_perpendicular > 360.0F) 
        {
            right_perpendicular -= 360.0F;
        }
        if (left_perpendicular > 360.0F) 
        {
            left_perpendicular -= 360.0F;
        }
    
        RangeBearing point = new RangeBearing();
        rhumblineLatLonToRangeBearing(
                lat2, lon2, point_lat, point_lon, point);

        // A bearing outside the closed span between the perpendiculars that holds the bearing
        // toward point 1 returns the great circle distance to end 2. That span runs through 0
        // when the left perpendicular is the larger.
        if (!(left_perpendicular < right_perpendicular
                ? inClosedInterval(left_perpendicular, point.bearing, right_perpendicular)
                : !inOpenInterval(left_perpendicular, point.bearing, right_perpendicular))) 
        {
            return greatCircle(lat2, lon2, point_lat, point_lon);
        }
        
        // The same holders are reused for the check at end 1, now measured from point 1 toward
        // point 2.
        rhumblineLatLonToRangeBearing(
                lat1, lon1, lat2, lon2, line);
        
        right_perpendicular = line.bearing + 90F;
        left_perpendicular = right_perpendicular + 180F;

        if (right_perpendicular > 360.0F) 
        {
            right_perpendicular -= 360.0F;
        }
        if (left_perpendicular > 360.0F) 
        {
            left_perpendicular -= 360.0F;
        }
        
        rhumblineLatLonToRangeBearing(
                lat1, lon1, point_lat, point_lon, point);
        
        if (!(left_perpendicular < right_perpendicular
                ? inClosedInterval(left_perpendicular, point.bearing, right_perpendicular)
                : !inOpenInterval(left_perpendicular, point.bearing, right_perpendicular))) 
        {
            return greatCircle(lat1, lon1, point_lat, point_lon);
        }
        
        // Both end checks passed, so this is the same cross-track computation as pointToLine.
        float angle_cab = Math.abs(point.bearing - line.bearing);
        if(angle_cab > 180.0F) 
        {
            angle_cab = 360.0F - angle_cab;
        } 

        angle_cab = (float)Convert.degreesToRadians(angle_cab);
        float length_of_ab = (float)Convert.kmToRadians(point.range);
        float length_of_bc 
                = (float)Math.asin(Math.sin(angle_cab) * Math.sin(length_of_ab));
        length_of_bc = (float)Convert.radiansToKm(length_of_bc);

        return length_of_bc;
    }
            
    /**
     * Mutable out-parameter filled by rhumblineLatLonToRangeBearing: range in km, bearing in
     * degrees.
     */
    static class RangeBearing 
    {
        float range;
        float bearing;
    }
      
    /**
     * Flat approximation. The east-west extent is scaled by the mean cosine of the two latitudes,
     * and range and bearing come from the resulting right triangle. Every field of rb is
     * overwritten.
     */
    static final void rhumblineLatLonToRangeBearing (
            float lat_1, float long_1, float lat_2, float long_2, 
                                                    RangeBearing rb) 
    {
        rb.range   = 0;
        rb.bearing = 0;

        float delta_lat = lat_2 - lat_1;
        float delta_long = long_2 - long_1;
        
        lat_1 = (float)Convert.degreesToRadians(lat_1);
        lat_2 = (float)Convert.degreesToRadians(lat_2);
        
        if (delta_lat == 0 && delta_long == 0) 
        {
            rb.bearing = 0.0F;
            rb.range = 0;
            return;
        }
        
        float cosine_lat_1 = (float)Math.cos(lat_1);
        float cosine_lat_2 = (float)Math.cos(lat_2);

        delta_long = (float)Convert.normalizeAngle180(delta_long);
    
        float delta_y = (float)Convert.degreesToNm(delta_lat);
        float prelim_delta_x = (float)Convert.degreesToNm(delta_long);
        // Mid-latitude scaling: at latitude 60 on both points cos is 0.5, so a longitude span
        // worth 60 nm at the equator counts as 30 nm.
        float delta_x = prelim_delta_x * (cosine_lat_1 + cosine_lat_2) * 0.5F;

        rb.range = (float)Math.sqrt((delta_x * delta_x) + (delta_y * delta_y));
        rb.range = (float)Convert.nmToKm(rb.range);

        // atan2(east, north) measures clockwise from north. With no north-south component the
        // bearing is due east or due west.
        if(delta_y != 0) 
        {
          rb.bearing = (float)Math.atan2(delta_x,delta_y);
        } 
        else if(delta_x > 0) 
        {
          rb.bearing = (float)Math.PI / 2.0F;
        } 
        else 
        {
          rb.bearing = -((float)Math.PI / 2.0F);
        }

        rb.bearing = (float)Convert.radiansToDegrees(rb.bearing);
        rb.bearing = (float)Convert.normalizeAngle360(rb.bearing);
    }

    /**
     * Out-parameter holder filled by bearingToLatLon.
     */
    class latlon 
    {
        float lat;
        float lon;
    }

    /**
     * Inverse of the rhumb line approximation: moves the_distance km from the origin on
     * the_bearing degrees, using the same mean-cosine scaling.
     */
    static final void bearingToLatLon(
            float origin_lat, float origin_long, 
            float the_distance, float the_bearing, 
            latlon ll) 
    {
        ll.lat = 0f;
        ll.lon = 0f;
        if (the_distance <= 0) 
        {
            ll.lat = origin_lat;
            ll.lon = origin_long;
        }   
        float the_bearing_radians = (float)Convert.degreesToRadians(the_bearing);
        float sine_of_bearing = (float)Math.sin(the_bearing_radians);
        float cosine_of_bearing = (float)Math.cos(the_bearing_radians);
        
        float distance_nm = (float)Convert.kmToNm(the_distance);
    
        float delta_lat = (float)Convert.nmToDegrees(
                distance_nm * cosine_of_bearing);
      
        // Latitude is set first because the east-west scaling below needs the destination
        // latitude.
        ll.lat = origin_lat + delta_lat;
    
        float cosine_res_lat = (float)Math.cos(Convert.degreesToRadians(ll.lat));

        float correction_factor = (float)(Math.cos(Convert.degreesToRadians(origin_lat)) 
                        + cosine_res_lat) * 0.5F;
            
        // The divisor shrinks toward 0 as both latitudes approach 90 or -90, so the longitude
        // change grows without bound there.
        float delta_x_nm = distance_nm * sine_of_bearing / correction_factor;

        float delta_long = (float)Convert.nmToDegrees(delta_x_nm);
            
        ll.lon = origin_long + delta_long;
    }
}
