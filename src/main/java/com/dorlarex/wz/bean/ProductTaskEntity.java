/*
 * Backend answer listing reward tasks, each with its id and the creation times of its schedules.
 */
package com.dorlarex.wz.bean;

import java.util.List;

public class ProductTaskEntity extends BaseEntity {
    public List<DataDTO> data;

    public static class DataDTO {
        public String rewardTaskId;
        public List<ScheduleDTO> schedules;
    }

    public static class ScheduleDTO {
        public String createTime;
    }
}
