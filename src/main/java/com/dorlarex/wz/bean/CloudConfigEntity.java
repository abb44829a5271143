/*
 * Backend answer holding a list of configuration entries, each entry one string value.
 */
package com.dorlarex.wz.bean;

import java.util.List;

public class CloudConfigEntity extends BaseEntity {
    public List<DataDTO> data;

    public static class DataDTO {
        public String valueAttr;
    }
}
