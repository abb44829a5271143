/*
 * Backend answer listing the asset values changed by an issue, each one kept as a string.
 */
package com.dorlarex.wz.bean;

import java.util.List;

public class AssetIssuedEntity extends BaseEntity {
    public DataDTO data;

    public static class DataDTO {
        public List<ChangeValueDTO> changeValueList;
    }

    public static class ChangeValueDTO {
        public String assetVal;
    }
}
