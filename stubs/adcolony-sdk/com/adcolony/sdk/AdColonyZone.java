// Stand-in for AdColony's zone (com.adcolony:sdk): the zone a request was not filled for.
package com.adcolony.sdk;

public class AdColonyZone {
}
