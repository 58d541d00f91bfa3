/*
 * An empty public class in the manager package, with no members.
 */
package com.hp.primecalculator.manager;

public class DataStreamerManager 
{	
}
