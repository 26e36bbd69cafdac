package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * User data held for the central (login) server: the same record as UserLoginInfo, which is what
 * DataResponse carries.
 */
public class CentralUserData extends UserLoginInfo implements Serializable {
}
