/*
 * Backend answer holding a single asset value, kept as a string.
 */
package com.dorlarex.wz.bean;

public class AssetEntity extends BaseEntity {
    public DataDTO data;

    public static class DataDTO {
        public String assetVal;
    }
}
