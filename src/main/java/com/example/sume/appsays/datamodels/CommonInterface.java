package com.example.sume.appsays.datamodels;

/**
 * Have the necessary interfaces
 */
public interface CommonInterface {
    public void reset();
}
