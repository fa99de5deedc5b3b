package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

/**
 * Reply of the avatar upload: where the server keeps the new picture.
 */
public class AvatarEntity extends Entity implements Serializable {
    public static final long serialVersionUID = 4381262719503345312L;

    public String logoPath;

    public String getLogoPath() {
        return logoPath;
    }
}
