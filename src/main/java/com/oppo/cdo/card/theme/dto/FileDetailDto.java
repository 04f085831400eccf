/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.oppo.cdo.card.theme.dto;

public class FileDetailDto {

}
